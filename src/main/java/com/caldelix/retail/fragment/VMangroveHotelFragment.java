/*
 * Shows a list of hotel products fetched once when the views are created. initViews first wires
 * the join button to open a web page. It then runs fetchProducts on an IO thread, which posts
 * fromType as a JSON body and flattens each returned hotel's products into VProduct rows. On the
 * main thread the rows either go to showProducts, or an error or empty result hides the list and
 * shows the empty layout. The Disposable is kept so onDestroy can cancel the chain.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.adapter.VMangroveAdapter;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.back.BackVMangrove;
import com.caldelix.retail.domain.back.VMangroveHotel;
import com.caldelix.retail.domain.back.VMangroveProduct;
import com.caldelix.retail.domain.entity.VProduct;
import com.caldelix.retail.domain.send.SendMangroveHotelBooking;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.RetrofitUtil;
import com.caldelix.retail.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class VMangroveHotelFragment extends BaseFragment {

    private ListView hotelListView;
    private RelativeLayout emptyLayout;
    private Button joinButton;
    private TextView contentText;

    /**
     * Stays null until a non-empty fetch succeeds; the error handler checks it to choose the
     * empty-page message.
     */
    private List<VProduct> products;
    private VMangroveAdapter hotelAdapter;
    /**
     * Read from the "from" argument, defaulting to "4", then sent as the request type and passed
     * to the adapter.
     */
    private String fromType ;
    private Disposable fetchDisposable;

    /**
     * Creates the adapter on the first call and afterwards swaps in the new list and refreshes, so
     * the ListView keeps one adapter.
     */
    private void showProducts() {
        if (hotelAdapter == null) {
            hotelAdapter = new VMangroveAdapter(getActivity(), products,fromType);
            hotelListView.setAdapter(hotelAdapter);
        } else {
            hotelAdapter.setProducts(products);
            hotelAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Blocks on execute(), so it must run off the main thread, as the IO scheduler ensures. Each
     * product of each hotel becomes one VProduct carrying that hotel's code and name. For example,
     * two hotels with 3 and 0 products give 3 rows, all from the first hotel.
     */
    private List<VProduct> fetchProducts() throws IOException {

        SendMangroveHotelBooking sendMangroveHotelBooking=new SendMangroveHotelBooking();
        sendMangroveHotelBooking.setType(fromType);
        String json=new Gson().toJson(sendMangroveHotelBooking);
        BackVMangrove backVMangrove = RetrofitAssistant.createInterceptedService().getVMangroveHotelList(RetrofitUtil.createJsonBody(json)).execute().body();
        List<VProduct> vProducts = new ArrayList<>();
        // An empty hotel list yields an empty result, which the caller turns into an error.
        if (!CommonUtils.isListEmpty(backVMangrove.getList())) {
            for (VMangroveHotel mangroveHotel : backVMangrove.getList()) {
                if (!CommonUtils.isListEmpty(mangroveHotel.getProductList())) {
                    VProduct vProduct;
                    for (VMangroveProduct mangroveProduct : mangroveHotel.getProductList()) {
                        vProduct = new VProduct();
                        vProducts.add(vProduct);
                        vProduct.setHotelCode(mangroveHotel.getCode());
                        vProduct.setHotelName(mangroveHotel.getName());
                        vProduct.setDescribe(mangroveProduct.getDescribe());
                        vProduct.setProductCode(mangroveProduct.getCode());
                        vProduct.setTitle(mangroveProduct.getTitle());
                        vProduct.setImageUrl(mangroveProduct.getImageUrl());
                        vProduct.setMaxPrice(mangroveProduct.getMaxPrice());
                        vProduct.setMinPrice(mangroveProduct.getMinPrice());
                    }
                }
            }
        }
        return vProducts;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v_mangrove_hotel;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        // getArguments() must be non-null here; without a "from" key the type is "4".
        fromType=getArguments().getString("from","4");
        hotelListView = (ListView) rootView.findViewById(R.id.lv_v_mangrove_hotel);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_v_mangrove_hotel);
        joinButton=(Button)rootView.findViewById(R.id.bt_jion_V);
        contentText=(TextView)rootView.findViewById(R.id.tv_content);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                intent.putExtra("url", Constant.V_CARD_HOME_INDEX);
                getActivity().startActivity(intent);
            }
        });
        // fromArray(1) emits once, so the map runs fetchProducts a single time; the emitted value
        // itself is ignored.
        fetchDisposable = Flowable.fromArray(1).map(new Function<Integer, List<VProduct>>() {
            @Override
            public List<VProduct> apply(Integer integer) throws Exception {
                List<VProduct> vProducts = fetchProducts();
                // An empty list is raised as an error with an empty message, which sends it to the
                // empty layout without a toast.
                if (CommonUtils.isListEmpty(vProducts)) {
                    throw new RuntimeException("");
                } else {
                    return vProducts;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                showLoading();
            }
        }).subscribe(new Consumer<List<VProduct>>() {
            @Override
            public void accept(List<VProduct> vProducts) throws Exception {
                dismissDialogs();
                products = vProducts;
                showProducts();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialogs();
                // Only non-blank messages are toasted, so the empty-result error stays silent.
                if(!CommonUtils.isBlankString(throwable.getMessage())){
                    ToastUtil.showToast(getActivity(),throwable.getMessage());
                }
                hotelListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // If no list was ever shown, the placeholder text is replaced and the join button
                // hidden; otherwise the layout's own text and button stay.
                if (products == null) {
                    contentText.setText("页面无数据,请稍后重试！");
                    joinButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending fetch from calling back into views after the fragment is
        // destroyed.
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
        super.onDestroy();
    }


}
