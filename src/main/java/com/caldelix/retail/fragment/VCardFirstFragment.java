/*
 * Shows a membership landing screen with a swiping banner and several links that open web pages or
 * a list screen. Setting up the views starts a background fetch of banner entries; on success,
 * each entry becomes a clickable image in the pager, which then switches automatically. Two links
 * first ask the server whether the user holds a V card, then open VListActivity for holders or the
 * first web page otherwise. Each request runs as a single-item Flowable: the blocking Retrofit
 * call runs on the io scheduler and results are handled on the main thread. All requests are held
 * in one CompositeDisposable that is cleared in onDestroy.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.VListActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.domain.back.BackVCardUrls;
import com.caldelix.retail.domain.back.BackVCardUrlsBase;
import com.caldelix.retail.domain.back.BackVCheck;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.customViewPager.ViewPagerIndicator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class VCardFirstFragment extends BaseFragment implements View.OnClickListener {

    private TextView membershipText;
    private TextView pText;
    private TextView hslText;
    private TextView collaborateText;
    private ImageView supermarketImage;
    private TextView downloadText;
    private TextView vText;
    private ViewPagerIndicator cardPager;
    /**
     * Holds the banner request and every V-card check so onDestroy can dispose of any still
     * running; each click adds a new one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Maps a link number to the "tag" extra that WebViewCommonActivity receives: 1 gives "12", 2
     * gives "14", 3 gives "26" and 4 gives "27". Any other number starts the activity with no tag.
     */
    private void openWebPage(int type) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewCommonActivity.class);
        if (type == 1) {
            intent.putExtra("tag", "12");
        } else if (type == 2) {
            intent.putExtra("tag", "14");
        } else if (type == 3) {
            intent.putExtra("tag", "26");
        } else if (type == 4) {
            intent.putExtra("tag", "27");
        }
        startActivity(intent);
    }

    /**
     * Must run after rootView is inflated, because it looks up every view and then starts the
     * banner fetch.
     */
    private void setupViews() {
        membershipText = (TextView) rootView.findViewById(R.id.tv_v_membership);
        pText = (TextView) rootView.findViewById(R.id.tv_v_p);
        hslText = (TextView) rootView.findViewById(R.id.tv_v_hsl);
        collaborateText = (TextView) rootView.findViewById(R.id.tv_v_collaborate);
        supermarketImage = (ImageView) rootView.findViewById(R.id.iv_v_supermarket);
        downloadText = (TextView) rootView.findViewById(R.id.tv_v_download_resource);
        vText = (TextView) rootView.findViewById(R.id.tv_v_v);
        cardPager = (ViewPagerIndicator) rootView.findViewById(R.id.vp_v_card_first);
        membershipText.setOnClickListener(this);
        pText.setOnClickListener(this);
        hslText.setOnClickListener(this);
        collaborateText.setOnClickListener(this);
        supermarketImage.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        vText.setOnClickListener(this);

        // Fetch the banner list off the main thread, then show it
        disposables.add(Flowable.fromArray(1)
                .map(new Function<Integer, List<BackVCardUrls>>() {
                    @Override
                    public List<BackVCardUrls> apply(Integer integer) throws Exception {
                        return fetchCardUrls();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // doOnSubscribe runs when subscribe is called below, so the loading dialog
                        // appears before the request starts.
                        showLoading();
                    }
                })
                .subscribe(new Consumer<List<BackVCardUrls>>() {
                    @Override
                    public void accept(List<BackVCardUrls> urls) throws Exception {
                        dismissDialogs();
                        // Both outcomes close the dialog first; on success the list is handed to
                        // showCardBanners on the main thread.
                        showCardBanners(urls);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialogs();
                        // The fragment may have left its activity by the time the error arrives,
                        // so the toast is skipped when there is none.
                        if (getActivity() != null) {
                            ToastUtil.showToast(getActivity().getApplicationContext(), throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Makes a synchronous call, so it must run off the main thread, as setupViews arranges.
     */
    private List<BackVCardUrls> fetchCardUrls()
            throws IOException, CodeException {
        BackVCardUrlsBase base = RetrofitAssistant.createInterceptedService()
                .createPlainService()
                .execute()
                .body();
        // A missing body, or a code other than RetrofitAssistant.SUCCEED_CODE, becomes a
        // CodeException whose message the error handler shows. Network failures surface as
        // IOException.
        if (base == null) {
            throw new CodeException("返回body为null");
        }
        if (!base.getCode().equals(RetrofitAssistant.SUCCEED_CODE)) {
            throw new CodeException(base.getMessage());
        }
        // Returns the list as sent, which may be empty; showCardBanners ignores an empty list.
        return base.getUrlList();
    }

    /**
     * Synchronous check that returns true only when the flag equals 1, so 0 or 2 both count as not
     * a V-card user.
     */
    private boolean isVcardUser() throws IOException {
        BackVCheck backVCheck = RetrofitAssistant.createInterceptedService().checkVCard().execute().body();
        return backVCheck.getIsVcark() == 1;
    }

    @Override
    protected void initViews() {
        // All setup happens here; loadData is left empty.
        setupViews();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v_card_first;
    }

    @Override
    public void onClick(View v) {
        // The default label sits mid-switch, but Java matches cases by label, so tv_v_hsl and the
        // cases after it are still reached.
        switch (v.getId()) {
            case R.id.tv_v_membership:
                openWebPage(1);
                break;
            case R.id.tv_v_p:
                openWebPage(2);
                break;
            default:
                break;
            case R.id.tv_v_hsl:
            // Each tap starts a fresh check: holders go to VListActivity with type 0, and others
            // go to the web page for link 1.
            disposables.add(Flowable.fromArray(1)
                        .map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer) throws Exception {
                                return isVcardUser();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                showLoading();
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isVUser) throws Exception {
                                dismissDialogs();
                                if (isVUser) {
                                    Intent intent = new Intent(getActivity(), VListActivity.class);
                                    intent.putExtra("from", "4");
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                } else {
                                    openWebPage(1);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissDialogs();
                                ToastUtil.showToast(getActivity(), throwable.getMessage());
                            }
                        }));
                break;
            case R.id.tv_v_collaborate:
            // Same check as tv_v_hsl; only the type extra differs, 1 here.
            disposables.add(Flowable.fromArray(1)
                        .map(new Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer integer) throws Exception {
                                return isVcardUser();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                showLoading();
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isVUser) throws Exception {
                                dismissDialogs();
                                if (isVUser) {
                                    Intent intent = new Intent(getActivity(), VListActivity.class);
                                    intent.putExtra("from", "4");
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else {
                                    openWebPage(1);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissDialogs();
                                ToastUtil.showToast(getActivity(), throwable.getMessage());
                            }
                        }));
                break;
            case R.id.iv_v_supermarket:
                // The supermarket image opens WebViewCommonActivity directly with tag "18",
                // outside openWebPage's numbering.
                Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                intent.putExtra("tag", "18");
                startActivity(intent);
                break;
            case R.id.tv_v_download_resource:
                openWebPage(3);
                break;
            case R.id.tv_v_v:
                openWebPage(4);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every running request, so no callback touches the views after the
        // fragment is destroyed.
        disposables.clear();
        // cardPager stays null if setupViews never ran, hence the check before stopping the auto
        // switch.
        if (cardPager != null) {
            cardPager.stopAutoSwitch();
        }
    }

    private void showCardBanners(final List<BackVCardUrls> items) {
        // When CommonUtils reports the list empty, nothing is shown: the pager keeps whatever it
        // held and auto switching is not started.
        if (CommonUtils.isListEmpty(items)) {
            return;
        }

        List<View> views = new ArrayList<>();
        // One full-size, center-cropped ImageView is made per entry, in list order. The final card
        // is captured so each click opens that entry's play URL.
        for (final BackVCardUrls card : items) {
            ImageView item = new ImageView(getActivity());
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewCommonActivity.class);
                    intent.putExtra("url", card.getPlayUrl());
                    startActivity(intent);
                }
            });
            // The image is loaded through GlideLoadUtils from the entry's image URL, and the view
            // is added to the pager list at once.
            GlideLoadUtils.loadImage(getActivity(), card.getImageUrl(), item);
            views.add(item);
        }
        // Views are handed over before auto switching starts, so the pager has pages to cycle
        // through.
        cardPager.setViews(views);
        cardPager.startAutoSwitch();
    }
}
