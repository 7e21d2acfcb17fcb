/*
 * Makes a vertical layout whose content section folds open and shut when its handle row is tapped.
 * After inflation, the handle, content and icon children are looked up by id, and the content
 * starts hidden. The first measure pass records the content's full height. Each tap on the handle
 * runs a DropDownAnim that moves the content's layout height between zero and that recorded height
 * over 200 ms, swaps the arrow icon and flips isExpand.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltavex.shanghutong.R;

public class ExbandableLayout extends LinearLayout {
	/**
	 * 完整布局
	 */
	private LinearLayout mContentView;
	/**
	 * 折叠布局
	 */
	private RelativeLayout mHandleView;
	/**
	 * 控制伸缩的图标
	 */
	private ImageView mIconExpand;
	private Context mContext;
	/**
	 * Natural height of the content section, measured once; zero means not yet measured, so
	 * content that measures zero is measured again on every pass.
	 */
	int mContentHeight = 0;
	int mTitleHeight = 0;
	/**
	 * 伸缩布局动画
	 */
	private Animation animationUp, animationDown;
	/**
	 * 是否是展开状态
	 */
	private boolean isExpand;

	public ExbandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mContentHeight == 0) {
			// A height spec of 0 is MeasureSpec.UNSPECIFIED, so the content reports its full
			// natural height even while it is GONE.
			mContentView.measure(widthMeasureSpec, 0);
			// 先按宽度测量，再获取组件的高度
			mContentHeight = mContentView.getMeasuredHeight();
		}

		if (mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, 0);
			mTitleHeight = mHandleView.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i("123", "onFinishinflate");
		mHandleView = (RelativeLayout) findViewById(R.id.ala_rl_optional);
		mContentView = (LinearLayout) findViewById(R.id.expand_value);

		mIconExpand = (ImageView) findViewById(R.id.ala_icon);
		mHandleView.setOnClickListener(new ExpandListener());
		mContentView.setVisibility(View.GONE);
	}

	class DropDownAnim extends Animation {
		private int targetHeight;// 伸缩布局的总高度
		private View view;
		private boolean down;// 当值为true时伸展，反之收缩

		public DropDownAnim(View targetview, int vieweight, boolean isdown) {
			this.view = targetview;
			this.targetHeight = vieweight;
			this.down = isdown;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Log.i("123", "apply");
			int newHeight;
			if (down) {
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			this.view.getLayoutParams().height = newHeight;
			this.view.requestLayout();
			// The content starts GONE, so the first frame makes it visible; collapsing leaves it
			// VISIBLE at height zero.
			if (this.view.getVisibility() == View.GONE){
				this.view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	private class ExpandListener implements OnClickListener {

		@Override
		public final void onClick(View viewParam) {
			// 清除动画
			ExbandableLayout.this.clearAnimation();
			if (!isExpand) {
				// Each animation is built once on first use and then reused, so it keeps the
				// mContentHeight value from that moment.
				if (ExbandableLayout.this.animationDown == null) {
					ExbandableLayout.this.animationDown = new DropDownAnim(mContentView, mContentHeight, true);
					animationDown.setDuration(200);
				}
				ExbandableLayout.this.startAnimation(ExbandableLayout.this.animationDown);
				mContentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animalpha));
				mIconExpand.setImageResource(R.mipmap.update_detail_up);
				isExpand = true;
			} else {
				isExpand = false;
				if (ExbandableLayout.this.animationUp == null) {
					ExbandableLayout.this.animationUp = new DropDownAnim(mContentView, mContentHeight, false);
					animationUp.setDuration(200);
				}
				ExbandableLayout.this.startAnimation(ExbandableLayout.this.animationUp);
				mIconExpand.setImageResource(R.mipmap.update_detail_down);
			}
		}

	}

}
