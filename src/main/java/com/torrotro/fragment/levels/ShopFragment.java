/*
 * Shows the shop screen: localized title and "watch video" labels, a button that asks
 * AdsController for a rewarded video, and an optional native ad area styled from resource
 * switches. While attached, the fragment registers itself with the host CMSMasterAppCompatActivity
 * as its CMSListener, so the activity's ad callbacks reach it. A reward is credited only when
 * rewardStarted has set videoIsShown before rewardedSuccessfully arrives. Views are bound by
 * ButterKnife in onCreateView and released in onDestroyView, and the native ad holder is hidden in
 * onStop unless the activity is finishing.
 */
package com.torrotro.fragment.levels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.AdsController;
import com.ads.CMSMasterAppCompatActivity;
import com.torrotro.customComponents.CMSAutoResizeTextView;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class ShopFragment extends Fragment
        implements CMSMasterAppCompatActivity.CMSListener {


    @BindView(R.id.root)
    ConstraintLayout mRoot;
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.shop_text)
    TextView mShopText;
    @BindView(R.id.watch_video_txt)
    TextView mWatchVideoTxt;
    @BindView(R.id.clWatchVideoHolder)
    ConstraintLayout mClWatchVideoHolder;
    Unbinder unbinder;

    @BindView(R.id.rlNativeItemHolder)
    RelativeLayout mRlNativeItemHolder;
    @BindView(R.id.rlNativeItemRoot)
    RelativeLayout mRlNativeItemRoot;
    @BindView(R.id.pgLoading)
    ProgressBar mPgLoading;
    @BindView(R.id.rlAdTextHolder)
    RelativeLayout mRlAdTextHolder;
    @BindView(R.id.clNativeImageHolder)
    ConstraintLayout mClNativeImageHolder;
    @BindView(R.id.rlNativeContent)
    RelativeLayout mRlNativeContent;
    @BindView(R.id.llMustViewAdTextHolder)
    LinearLayout mLlMustViewAdTextHolder;
    @BindView(R.id.rlMustViewHolder)
    RelativeLayout mRlMustViewHolder;
    @BindView(R.id.imgLogo)
    ImageView mImgLogo;
    @BindView(R.id.txtAdText)
    TextView mTxtAdText;
    @BindView(R.id.imgNativeAd)
    ImageView mImgNativeAd;
    @BindView(R.id.txtNativeAdButtonTitle)
    CMSAutoResizeTextView mTxtNativeAdButtonTitle;
    @BindView(R.id.txtNativeAdTitle)
    CMSAutoResizeTextView mTxtNativeAdTitle;
    @BindView(R.id.cllNativeImage)
    ConstraintLayout mCllNativeImage;


    RelativeLayout mNativeAdsPagesHolder;
    /**
     * Looked up with findViewById instead of ButterKnife; removeNativeAd hides it.
     */
    RelativeLayout nativeAdsPagesHolder;
boolean nativeAdAdded = false;
    /**
     * Gate for crediting points: rewardStarted sets it, and rewardedSuccessfully clears it after
     * adding the reward, so a success callback with no started video grants nothing.
     */
    boolean videoIsShown =  false;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_shop, container, false);
        // The Unbinder is kept so onDestroyView can drop the bound view references.
        unbinder = ButterKnife.bind(this, v);
        nativeAdsPagesHolder = (RelativeLayout) v.findViewById(R.id.nativeAdsPagesHolder);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShopText.setText(Language.getWord("shop"));
        mShopText.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mShopText.setTextColor(getContext().getResources().getColor(R.color.shopTitleLblColor));

        mWatchVideoTxt.setText(Language.getWord("watchVideo"));
        mWatchVideoTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mWatchVideoTxt.setTextColor(getContext().getResources().getColor(R.color.shopWatchVideoColor));

        // The shopNative string resource acts as an on/off switch compared case-insensitively, so
        // "yes" or "Yes" also enables the native item; any other value leaves its root invisible.
        if(getContext().getString(R.string.shopNative).equalsIgnoreCase("YES")){
            initNativeAd();
        }
        else{
            mRlNativeItemRoot.setVisibility(View.INVISIBLE);
        }
    }

    private void initNativeAd(){
        // The root starts invisible; this method only styles the ad item and does not show it.
        mRlNativeItemRoot.setVisibility(View.INVISIBLE);

        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);

        if(getContext().getResources().getString(R.string.shopNativeCtaRadius).equalsIgnoreCase("YES")){
            // The eight-value array gives an x and y radius for each of the four corners, all 5dp
            // converted to pixels.
            float radius = Utils.convertDpToPixel(5);
            border.setCornerRadii(new float[] {radius,radius,radius,radius,radius,radius,radius,radius});
        }



        border.setColor(getContext().getResources().getColor(R.color.shopNativeCtaBgdColor));
        if(getContext().getString(R.string.shopNativeCtaStroke).equalsIgnoreCase("YES")){
            // The stroke width is 3dp in pixels, cast to int, so any fractional pixel is dropped.
            border.setStroke((int)Utils.convertDpToPixel(3), getContext().getResources().getColor(R.color.shopNativeCtaStrokeColor));
        }
        mTxtNativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.shopNativeTitleColor));
        mTxtNativeAdButtonTitle.setTextColor(getContext().getResources().getColor(R.color.shopNativeCtaTextColor));
        mTxtNativeAdButtonTitle.setBackgroundDrawable(border);
        mRlNativeItemRoot.setBackgroundColor(getContext().getResources().getColor(R.color.shopNativeBgdColor));
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to CMSMasterAppCompatActivity right after this, so hosting the
        // fragment in any other activity throws ClassCastException.
        super.onAttach(context);
        ((CMSMasterAppCompatActivity) context).setInstance(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens before the listener registration is cleared; after this, bound views
        // must not be touched and ad callbacks no longer reach this fragment.
        unbinder.unbind();
        ((CMSMasterAppCompatActivity) getContext()).setInstance(null);
    }

    @OnClick({R.id.back_btn, R.id.clWatchVideoHolder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

            case R.id.clWatchVideoHolder:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                // showReward returning false means no video could be started, so the user gets a
                // localized toast; when it does start, points are credited later through
                // rewardStarted and rewardedSuccessfully.
                if(!AdsController.getInstance().showReward(getActivity())){
                    Toast.makeText(getActivity(), Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * The shop reacts only to rewarded video events; the interstitial, banner and back callbacks
     * below are required by CMSListener and do nothing here.
     */
    @Override
    public void startinterstitialUnAvailable() {

    }

    @Override
    public void startinterstitialShow() {

    }

    @Override
    public void startinterstitialClosed() {

    }

    @Override
    public void rewardedSuccessfully() {
        if(videoIsShown) {
            // Adds the configured reward to the stored total, starting from 0 if none is saved:
            // with videoReward "10" and a stored 25, 35 is written back. A videoReward string that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            int points = Integer.valueOf(getString(R.string.videoReward)) + PreferencesManager.getInstance(getContext()).getIntValue("pointsValue", 0);
            PreferencesManager.getInstance(getContext()).setIntValue("pointsValue", points);
            Log.i("TAG", "Nastavljamo igru");
            // Clearing the flag keeps a repeated success callback from crediting the reward twice.
            videoIsShown = false;
        }
    }

    @Override
    public void rewardInterrupted() {

    }

    @Override
    public void startinterstitialAvailable() {

    }

    @Override
    public void interstitalAvailable() {

    }

    @Override
    public void interstitalUnavailable() {

    }

    @Override
    public void bannerAvailable(View bannerView) {

    }

    @Override
    public void bannerUnavailable(View bannerView) {

    }

    @Override
    public void interstitialClosed(int action) {

    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void onStop() {
        super.onStop();
        // The native holder is hidden only when the activity stays alive, such as when it goes to
        // the background; a finishing activity skips this step.
        if (!getActivity().isFinishing()) {
            removeNativeAd();
        }
    }

    public void removeNativeAd() {
        // The holder is made invisible, not removed, so its views stay in the layout.
        nativeAdAdded = false;
        nativeAdsPagesHolder.setVisibility(View.INVISIBLE);
    }


    @Override
    public void rewardStarted() {
        // Arms the credit in rewardedSuccessfully for this video.
        videoIsShown = true;
    }

}
