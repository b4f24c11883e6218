/*
 * Shows another user's product: its name, description, quantity, price, time added and a picture
 * carousel. An Ask Price button opens AskPriceActivity with the product id. initdata reads the
 * product id and owner id from the extras and starts two independent requests. One fills the
 * product fields and builds up to six carousel ImageViews with matching indicator dots; the other
 * only sets the publisher's name. The pager's adapter reads the images list directly, and a new
 * adapter is set after each load.
 */
package com.example.onemetersunlight.activity.othercard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.activity.cardcase.price.AskPriceActivity;
import com.example.onemetersunlight.dispose.bean.GetGoodsInfoBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的产品服务详情，可询价
 */
public class OthersProductAndServiceInfo extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.frameLayout1)
	private FrameLayout frameLayout1;
	@ViewInject(R.id.vp)
	private ViewPager mViewPaper;
	@ViewInject(R.id.textView_bran_name)
	private TextView tvBranName;
	@ViewInject(R.id.textView_bran_miao)
	private TextView tvBranMiao;
	@ViewInject(R.id.textView_bran_number)
	private TextView tvBranNumber;
	@ViewInject(R.id.textView_bran_pric)
	private TextView tvBranPric;
	@ViewInject(R.id.textView_add_people)
	private TextView tvAddPeople;
	@ViewInject(R.id.textView_add_time)
	private TextView tvAddTime;

	private HttpUtils httpUtils;
	private String id;// 产品id
	private String cuid;// 产品主人
	/**
	 * Carousel pages. The list is cleared and refilled on each goods load before a new adapter is
	 * set on the pager.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();
	/**
	 * Six indicator dots from the layout; their count also caps how many pictures are shown.
	 */
	private View[] dots;
	/**
	 * Index of the dot currently highlighted, so onPageSelected resets only that one.
	 */
	private int oldPosition = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_others_product_and_service_info);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// The picture area is as tall as the screen is wide, which makes it square.
		frameLayout1.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
		dots = new View[] { findViewById(R.id.dot_0), findViewById(R.id.dot_1), findViewById(R.id.dot_2),
				findViewById(R.id.dot_3), findViewById(R.id.dot_4), findViewById(R.id.dot_5) };
		mViewPaper.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is below images.size(), which never exceeds dots.length, so both
				// indices are in range.
				dots[oldPosition].setBackgroundResource(R.drawable.dot_normal);
				dots[position].setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("产品详情", View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		cuid = bundle.getString("cuid");
		// The two requests set different views, so it does not matter which answers first.
		getGoodsInfo();
		getUserInfo();
	}

	@Override
	@OnClick({ R.id.Button_update })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_update:// 询价
			Intent intent = new Intent(this, AskPriceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			intent.putExtras(bundle);
			// AskPriceActivity receives only the product id.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getGoodsInfo() {
		MRequestParams params = new MRequestParams();
		// The owner's id (cuid) is sent as uid, not the viewer's own id.
		params.add("uid", cuid);
		params.add("id", id);
		String url = "http://cards.example/Home/Goods/GetGoodsInfo";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Only the goods request shows the progress dialog; the user-info request has
				// none.
				startProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				try {
					GetGoodsInfoBean bean = new Gson().fromJson(responseInfo.result, GetGoodsInfoBean.class);
					// For a result other than "1", the server message is toasted and the fields
					// stay empty.
					if (!"1".equals(bean.getResult())) {
						Utils.showToast(OthersProductAndServiceInfo.this, bean.getErrmsg());
						return;
					}
					GetGoodsInfoBean.Info info = bean.getInfo();
					tvBranName.setText(info.getTitle());
					tvBranMiao.setText(info.getIntro());
					tvBranNumber.setText("".equals(info.getNumber()) ? "暂无" : info.getNumber());
					// The price arrives in fen: "0" means negotiable, and otherwise it is divided
					// by 100, so 1250 becomes 12.5 before Utils.getDoubleTwo formats it.
					if ("0".equals(info.getPrice())) {
						tvBranPric.setText("价格面议");
					} else {
						tvBranPric.setText(Utils.getDoubleTwo(Double.valueOf(info.getPrice()) / 100) + "元");
					}
					tvAddTime.setText(DateTimeUtils.timesOnes(info.getAddtime()));
					// 图片轮播，每张图一个点
					BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(OthersProductAndServiceInfo.this);
					images.clear();
					// Picture paths are relative and get the host prefixed. Pictures beyond the
					// sixth are not shown.
					for (int i = 0; i < info.getPics().size() && i < dots.length; i++) {
						ImageView iv = new ImageView(OthersProductAndServiceInfo.this);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bitmapCacheUtils.display(iv, "http://cards.example" + info.getPics().get(i).getPic());
						images.add(iv);
					}
					// For example, with three pictures dots 0 to 2 are visible and dots 3 to 5 are
					// gone.
					for (int i = 0; i < dots.length; i++) {
						dots[i].setVisibility(i < images.size() ? View.VISIBLE : View.GONE);
					}
					mViewPaper.setAdapter(new ViewPagerAdapter());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(OthersProductAndServiceInfo.this, msg);
			}
		});
	}

	// 发布人
	private void getUserInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", cuid);
		String url = "http://cards.example/Home/User/GetUserInfo";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					GetUserInfobean bean = new Gson().fromJson(responseInfo.result, GetUserInfobean.class);
					// A failed lookup or a network error leaves the publisher label blank.
					if ("1".equals(bean.getResult())) {
						tvAddPeople.setText(bean.getInfo().getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Each page is the ImageView itself, so isViewFromObject can compare by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// The view is removed when it leaves the pager. A view can have only one parent, and
			// instantiateItem adds the same ImageView again when its page returns.
			view.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(images.get(position));
			return images.get(position);
		}
	}
}
