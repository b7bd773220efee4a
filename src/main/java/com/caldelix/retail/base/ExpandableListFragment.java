/*
 * Fragment hosting a NestedExpandableListView that switches between a centered progress spinner
 * and the list. onCreateView builds a FrameLayout holding a progress container and a list
 * container, the latter carrying an internal empty text and the list, all tagged with fixed ids.
 * onViewCreated then calls ensureList, which finds those views, wires the item click listener and
 * either installs a pending adapter or switches to the spinner. The first setListAdapter call
 * after that reveals the list, fading it in when the view is attached to a window. onDestroyView
 * drops every view reference so a recreated view is bound afresh.
 */
package com.caldelix.retail.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.retail.view.NestedExpandableListView;

/**
 * ExpandableListFragment
 * <p/>
 * 带有可扩展的ListView的fragment
 */
public class ExpandableListFragment extends Fragment implements View.OnCreateContextMenuListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    // Fixed ids of the views built in onCreateView
    private static final int INTERNAL_EMPTY_ID = 0x00ff0001;
    private static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
    private static final int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;

    /**
     * May be set before the view exists; ensureList installs an adapter that was set early.
     */
    ExpandableListAdapter adapter;
    NestedExpandableListView listView;
    /**
     * Records which container is visible; setListShown compares against it to skip redundant
     * switches.
     */
    boolean listShown;
    View progressContainer;
    View listContainer;
    CharSequence emptyMessage;
    TextView emptyTextView;
    View emptyView;

    private final Handler handler = new Handler();

    /**
     * Posted by ensureList so the list offers itself as focusable on a later message. It reads
     * listView, which is why onDestroyView removes it.
     */
    private final Runnable focusRunnable = new Runnable() {
        public void run() {
            listView.focusableViewAvailable(listView);
        }
    };

    /**
     * Forwards row clicks to onListItemClick. The cast holds because this listener is only set on
     * the expandable list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            onListItemClick((ExpandableListView) parent,
                    view, position, id);
        }
    };

    /**
     * Returns at once when listView is already bound. Otherwise it requires getView() to be
     * non-null, so it cannot run before onCreateView has returned.
     */
    private void ensureList() {
        if (listView != null) {
            return;
        }
        View rootView = getView();
        if (rootView == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // A root that is itself the list skips the container lookups and leaves progressContainer
        // null, in which case setListShown throws.
        if (!(rootView instanceof ExpandableListView)) {
            // The internal empty text starts hidden. A custom layout without it falls back to the
            // standard android.R.id.empty view.
            emptyTextView = ((TextView) rootView.findViewById(INTERNAL_EMPTY_ID));
            if (emptyTextView == null) {
                emptyView = rootView.findViewById(android.R.id.empty);
            } else {
                emptyTextView.setVisibility(View.GONE);
            }
            progressContainer = rootView.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
            listContainer = rootView.findViewById(INTERNAL_LIST_CONTAINER_ID);
            View rawListView = rootView.findViewById(android.R.id.list);
            // The view with id android.R.id.list must be an ExpandableListView, and the cast below
            // further requires a NestedExpandableListView.
            if (!(rawListView instanceof ExpandableListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is 'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' that is not a ListView class");
            }
            this.listView = ((NestedExpandableListView) rawListView);
            if (emptyView != null) {
                this.listView.setEmptyView(emptyView);
            } else if (emptyMessage != null) {
                emptyTextView.setText(emptyMessage);
                this.listView.setEmptyView(emptyTextView);
            }
        } else {
            listView = ((NestedExpandableListView) rootView);
        }
        // Set to true before the adapter is handled, so that setListShown(false, false) below
        // actually switches to the spinner instead of returning early.
        listShown = true;
        listView.setOnItemClickListener(itemClickListener);
        if (adapter != null) {
            // The field is cleared first so that setListAdapter sees hadAdapter as false and
            // treats this as the first adapter.
            ExpandableListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (progressContainer != null) {
                // setListShown calls ensureList again, which returns at once because listView is
                // already set.
                setListShown(false, false);
            }
        }
        // Focus is offered later through the handler rather than immediately.
        handler.post(focusRunnable);
    }

    /**
     * This method will be called when an item in the list is selected. Subclasses should
     * override.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was
     *                 clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    public void onListItemClick(ExpandableListView l, View v, int position, long id) {
    }

    /**
     * Before the view exists, this only stores the adapter. Afterwards, only the first adapter
     * given while the spinner is showing reveals the list; later calls just replace the adapter.
     */
    public void setListAdapter(ExpandableListAdapter adapter) {
        boolean hadAdapter = (this.adapter != null);
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                // Animates only when the root view has a window token, meaning it is attached;
                // otherwise the switch is instant.
                setListShown(
                        true,
                        getView().getWindowToken() != null);
            }
        }
    }

    /**
     * Builds the layout in code. The progress container starts GONE and the list container
     * visible, which matches listShown being set to true later in ensureList.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        FrameLayout rootView = new FrameLayout(activity);
        LinearLayout progressContainer = new LinearLayout(activity);
        progressContainer.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        progressContainer.setVisibility(View.GONE);
        progressContainer.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressContainer.addView(progressBar, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rootView.addView(progressContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout listContainer = new FrameLayout(activity);
        listContainer.setId(INTERNAL_LIST_CONTAINER_ID);
        TextView internalEmpty = new TextView(getActivity());
        internalEmpty.setId(INTERNAL_EMPTY_ID);
        internalEmpty.setGravity(Gravity.CENTER);
        listContainer.addView(internalEmpty, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        NestedExpandableListView listView = new NestedExpandableListView(getActivity());
        // android.R.id.list is the id that ensureList searches for.
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(false);
        listContainer.addView(listView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.addView(listContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Removes the pending focus post before listView is nulled, because focusRunnable dereferences
     * it.
     */
    public void onDestroyView() {
        handler.removeCallbacks(focusRunnable);
        listView = null;
        listShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        emptyTextView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    /**
     * Throws when there is no progress container, as with a root that is itself the list. Showing
     * the list cross-fades the progress out and the list in, and hiding it does the reverse.
     * Without animation, any running animation is cleared before the visibility changes.
     */
    private void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (progressContainer == null) {
            throw new IllegalStateException(
                    "Can't be used with a custom content view");
        }
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }

            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }

            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the child click as not handled.
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
