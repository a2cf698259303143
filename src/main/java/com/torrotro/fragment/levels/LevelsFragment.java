/*
 * Shows the game's levels as a scrollable list, with a coin counter and buttons for the shop and
 * settings, and sends the chosen level to the play screen. onCreateView inflates and binds the
 * views. onViewCreated then builds the adapter, fills the shared mData list with Level objects and
 * runs a delayed fade and slide-in. The adapter and the native-ad helpers share mData; the helpers
 * swap items at the indices held in nativePositions and then notify the adapter. Before the shop
 * or settings opens, the list's layout-manager state is saved into outState, so that reload can
 * rebuild the adapter and restore the scroll position.
 */
package com.torrotro.fragment.levels;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.AdsController;
import com.torrotro.AppConstants;
import com.torrotro.LevelsActivity;
import com.torrotro.PlayActivity;
import com.torrotro.UIApplication;
import com.torrotro.adapters.AdapterWithNativeAndShare;
import com.torrotro.adapters.LevelsAdapter;
import com.torrotro.customComponents.MyRecyclerViewPager;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.fragment.play.FinishFragment;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.RecycleViewHelpers.RecycleViewController;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.util.ArrayList;

/**
 * Implements the finish-screen callback so that onContinueButtonClicked can be called through the
 * static FinishFragment.finishFragmentCallbackListener. It is registered in onResume and cleared
 * in onDestroy.
 */
public class LevelsFragment extends BaseFragment implements FinishFragment.IFinishFragmentCallback
{
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.settings_btn)
    ImageView mSettingsBtn;
    @BindView(R.id.coins_text)
    TextView mCoinsText;

    @BindView(R.id.level_list)
    MyRecyclerViewPager mLevelList;
    @BindView(R.id.clShopHolder)
    ConstraintLayout mClShopHolder;

    /**
     * Duration in milliseconds shared by all four enter animators, so they finish together.
     */
    final int enterAnimationDuration = 500;

    /**
     * Indices in mData that are reserved for ad slots. The ad helpers only overwrite those indices
     * that are below mData.size().
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();

    Unbinder unbinder;
    LevelsAdapter adapter;
    /**
     * Level list given to the adapter. prepareListElements refills this same object in place and
     * then hands it to adapter.setList.
     */
    ArrayList<Object> mData;

    /**
     * elapsedRealtime of the last accepted click; onViewClicked ignores clicks that come less than
     * 1000 ms after it.
     */
    private long mLastClickTime = 0;

    /**
     * Attaches an empty argument bundle; nothing in this class reads values from it.
     */
    public static LevelsFragment newInstance()
    {
        LevelsFragment levelsFragment = new LevelsFragment();
        Bundle args = new Bundle();
        levelsFragment.setArguments(args);
        return levelsFragment;
    }

    public MyRecyclerViewPager getLevelList()
    {
        return mLevelList;
    }

    /**
     * Allocates mData up front, so prepareListElements and nativeAdAdded never see it null.
     */
    public LevelsFragment()
    {
        mData = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
        // Keeps this instance across configuration changes, so adapter, mData and outState survive
        // while only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_lists, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setCoins();
        // Creates the adapter. It must run before prepareListElements below, which calls
        // adapter.setList and would fail on a null adapter.
        setList();

        // Hides the shop holder, settings button and list instantly (duration 0), so the delayed
        // enter animation starts from invisible. The list is also moved to y = its height, which
        // may still be 0 before the first layout.
        mClShopHolder.animate().alpha(0).setDuration(0).start();
        mSettingsBtn.animate().alpha(0).setDuration(0).start();
        mLevelList.animate().alpha(0).setDuration(0).start();
        mLevelList.animate().y(mLevelList.getHeight()).setDuration(0).start();

        enterLevelsAnimation();
        prepareListElements();
    }

    public void enterLevelsAnimation()
    {
        // Posting on a view runs the block on the UI thread after 300 ms, by which time the list
        // has usually been laid out and has a real height.
        mClShopHolder.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ObjectAnimator.ofFloat(mClShopHolder, "alpha", 0f, 1f).setDuration(enterAnimationDuration).start();
                ObjectAnimator.ofFloat(mSettingsBtn, "alpha", 0f, 1f).setDuration(enterAnimationDuration).start();
                ObjectAnimator.ofFloat(mLevelList, "alpha", 0f, 1f).setDuration(enterAnimationDuration).start();
                // Slides the list from its own height to the y it has at run time, using the same
                // 500 ms as the fades.
                ObjectAnimator.ofFloat(mLevelList, View.Y, mLevelList.getHeight(), mLevelList.getY()).setDuration(enterAnimationDuration).start();
                SoundManager.getInstance(getContext()).playSounds(R.raw.showmenuanimation);
            }
        }, 300);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rereads the coin total on every resume, because the points may have changed on the play
        // screen.
        setCoins();

        // A single static slot: whichever fragment resumed last receives the finish-screen
        // callback.
        FinishFragment.finishFragmentCallbackListener = this;
    }

    /**
     * mCoinsText is null until ButterKnife binds the view, so the text part is skipped before
     * that. The coin value is the "pointsValue" preference, defaulting to 0. A new toast is built
     * on each call, but only while the host activity exists and is not finishing.
     */
    private void setCoins()
    {
        if (mCoinsText != null)
        {
            mCoinsText.setTextColor(getResources().getColor(R.color.levelsCoinsTextColor));

            mCoinsText.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            mCoinsText.setText(String.valueOf(PreferencesManager.getInstance(getActivity()).getIntValue("pointsValue", 0)));
        }

        if(Utils.getActivity(getContext()) != null && !Utils.getActivity(getContext()).isFinishing())
        {
            turnOnWiFiToast = Toast.makeText(Utils.getActivity(getContext()), Language.getWord("turnOnWiFi"), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Holds the layout-manager state taken by saveFragmentState. It stays null until the shop or
     * settings has been opened once.
     */
    Bundle outState;
    Toast turnOnWiFiToast;

    /**
     * Captures the list's scroll state just before a fragment is added on top, so reload can put
     * the list back where it was.
     */
    private void saveFragmentState()
    {
        Bundle outState = new Bundle();
        outState.putParcelable(AppConstants.LEVELS_FRAG_BUNDLE_RECYCLER_LAYOUT, getLevelList().getLayoutManager().onSaveInstanceState());
        this.outState = outState;
    }

    /**
     * Called by the system with its saved bundle, and by reload with outState. A null bundle
     * leaves the list position unchanged.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Retrieve list state
            Parcelable listState = savedInstanceState.getParcelable(AppConstants.LEVELS_FRAG_BUNDLE_RECYCLER_LAYOUT);
            getLevelList().getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Cancels a pending "turn on Wi-Fi" toast so it does not stay on screen after the fragment
     * stops.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if(turnOnWiFiToast != null)
            turnOnWiFiToast.cancel();
    }

    /**
     * Rebuilds the adapter around the existing mData without regenerating the levels, then
     * restores the saved scroll state if there is one.
     */
    @Override
    public void reload()
    {
        super.reload();
        setCoins();
        setList();

        if(outState != null){
            onViewStateRestored(outState);
        }
    }

    /**
     * Builds the ad styling from resources. Radius and stroke are on only when their strings equal
     * "YES", ignoring case. The method is skipped while the list view is unbound.
     */
    private void setList()
    {
        if (mLevelList != null)
        {
            AdapterWithNativeAndShare.NativeAdSettings nativeAdSettings = new AdapterWithNativeAndShare.NativeAdSettings();
            nativeAdSettings.setBgdColor(getResources().getColor(R.color.levelsListNativeBgdColor));
            nativeAdSettings.setCtaBgdColor(getResources().getColor(R.color.levelsListNativeCtaBgdColor));
            nativeAdSettings.setCtaStrokeColor(getResources().getColor(R.color.levelsListNativeCtaStrokeColor));
            nativeAdSettings.setCtaTextColor(getResources().getColor(R.color.levelsListNativeCtaTextColor));
            nativeAdSettings.setTitleColor(getResources().getColor(R.color.levelsListNativeTitleColor));
            nativeAdSettings.setRadius(getResources().getString(R.string.levelsListNativeCtaRadius).equalsIgnoreCase("YES"));
            nativeAdSettings.setStroke(getResources().getString(R.string.levelsListNativeCtaStroke).equalsIgnoreCase("YES"));

            RecycleViewController recycleViewController = new RecycleViewController(mLevelList, getActivity());

            adapter = new LevelsAdapter(getActivity(), new LevelsAdapter.IOnLevelClickListener()
            {
                @Override
                public void onItemClick(Level level, int position)
                {
                    // Order matters here: the level is stored in LevelObjectsManager first, and
                    // the play intent then reads its id back from the manager. The scroll state is
                    // copied into the activity's bundle only if that bundle already exists.
                    if(turnOnWiFiToast != null)
                        turnOnWiFiToast.cancel();

                    LevelObjectsManager.getInstance().setLevel(level);

                    if(((LevelsActivity)getActivity()).outState != null){
                        ((LevelsActivity)getActivity()).outState.putParcelable(AppConstants.LEVELS_ACT_BUNDLE_RECYCLER_LAYOUT, getLevelList().getLayoutManager().onSaveInstanceState());
                    }

                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                    intent.putExtra("level", LevelObjectsManager.getInstance().getLevel().getId());
                    startActivity(intent);
                }
            }, mData, nativeAdSettings, true);
            mLevelList.setAdapter(adapter);
        }
    }

    /**
     * Regenerates every level entry and mirrors the entries into LevelObjectsManager's global
     * list. Level n is unlocked when n <= unlockedLevels. Its content is available when it is
     * unlocked or when the preference "level_content_dl_prefix_n" is true. Example with
     * unlockedLevels 3: level 3 is unlocked with content, while level 4 is locked and has content
     * only if "level_content_dl_prefix_4" is true.
     */
    public void prepareListElements()
    {
        if (mData == null)
        {
            mData = new ArrayList<>();
        } else
        {
            mData.clear();
        }

        // Fallback unlock count, used when the unlockedLevels string resource is not a number.
        int unlockedLevels = 2;

        int levelCount = UIApplication.NUM_OF_COVER_IMAGES;

        // Empties the global list first, so that repeated calls do not append duplicate levels.
        if (LevelObjectsManager.getInstance().getListOfAllLevels() != null)
        {
            LevelObjectsManager.getInstance().getListOfAllLevels().clear();
        }

        try
        {
            unlockedLevels = Integer.valueOf(getString(R.string.unlockedLevels));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // Levels past the unlocked count have content only if it was downloaded before
        for (int i = 0; i < levelCount; i++)
        {
            Level levelItem = new Level(i + 1, i + 1 <= unlockedLevels,
                        (i < unlockedLevels) || PreferencesManager
                            .getInstance(getContext()).getBooleanValue("level_content_dl_prefix_" + (i + 1), false));

            levelItem.loadLevelStats(getContext());
            mData.add(levelItem);

            if(LevelObjectsManager.getInstance().getListOfAllLevels() != null)
                LevelObjectsManager.getInstance().getListOfAllLevels().add(levelItem);
        }
        // Requires a non-null adapter, which means setList must already have run.
        adapter.setList(mData);
    }

    /**
     * Returns true when the number of NativeAdItem entries in mData equals the size of
     * nativePositions. For example, with no positions and no ad items, 0 equals 0, so the result
     * is true.
     */
    public boolean nativeAdAdded(){
       boolean hasNativeAds = false;
       int count = 0;
        for (int i = 0; i < mData.size(); i++)
        {
            if (mData.get(i) instanceof AdapterWithNativeAndShare.NativeAdItem)
            {
                count++;
            }
        }

        if(count == nativePositions.size()){
            hasNativeAds = true;
        }
        return hasNativeAds;
    }

    /**
     * After 250 ms, puts a new NativeAdItem at each recorded index that is within bounds, then
     * refreshes the list. new Handler() binds to the calling thread's looper, so the caller needs
     * a looper thread.
     */
    public void refreshNativeAds()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < nativePositions.size(); i++)
                {
                    if (mData.size() > nativePositions.get(i))
                    {
                        mData.set(nativePositions.get(i), new AdapterWithNativeAndShare.NativeAdItem());
                    }
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }, 250);
    }

    /**
     * Synchronously replaces each in-range ad slot with an EmptyItem. Any exception thrown by
     * notifyDataSetChanged is caught and discarded.
     */
    public void removeNativeAds()
    {
        for(int i = 0; i < nativePositions.size(); i++){
            if (mData.size() > nativePositions.get(i)) {
                        mData.set(nativePositions.get(i), new AdapterWithNativeAndShare.EmptyItem());

            }
        }

        if(adapter != null){
            try {
                adapter.notifyDataSetChanged();
            }catch (Exception e){}
        }
    }

    @OnClick({R.id.back_btn, R.id.clShopHolder, R.id.settings_btn})
    public void onViewClicked(View view)
    {
        // Debounce: a second tap within one second is dropped before any action runs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId())
        {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.clShopHolder:
                // Opens the shop only when FileDownloadService.isOnline reports a connection;
                // otherwise it shows the Wi-Fi toast. The click sound plays in both cases.
                if(FileDownloadService.isOnline(getContext())){
                    if(turnOnWiFiToast != null)
                        turnOnWiFiToast.cancel();
                    saveFragmentState();
                    ShopFragment shopFragment = ShopFragment.newInstance();
                    ((LevelsActivity) getActivity()).addFragmentOnTop(shopFragment);
                }else{
                    if(turnOnWiFiToast != null)
                        turnOnWiFiToast.show();
                }


                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.settings_btn:
                if(turnOnWiFiToast!= null)
                    turnOnWiFiToast.cancel();
                saveFragmentState();
                SettingsFragment settingsFragment = SettingsFragment.newInstance();
                // Makes the settings fragment the ads listener before it is shown on top.
                AdsController.getInstance().setListener(settingsFragment);
                ((LevelsActivity) getActivity()).addFragmentOnTop(settingsFragment);
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }

    /**
     * After the finish screen closes, rebuilds the list and scrolls to the first Level whose id
     * matches the current level in LevelObjectsManager. Ad and empty items are skipped by the
     * instanceof check.
     */
    @Override
    public void onContinueButtonClicked()
    {
        reload();
        if (mData != null && mData.size() > 0)
        {
            for (int i = 0; i < mData.size(); i++)
            {
                if (mData.get(i) instanceof Level)
                {
                    if (LevelObjectsManager.getInstance().getLevel().getId() == ((Level) mData.get(i)).getId())
                    {
                        if (mLevelList != null)
                            mLevelList.scrollToPosition(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding releases the bound view fields, which is why the list-touching methods check
        // mLevelList for null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static listener only while it still points here, so another fragment's newer
        // registration survives.
        if (FinishFragment.finishFragmentCallbackListener == this)
            FinishFragment.finishFragmentCallbackListener = null;
    }

    @Override
    protected void bannerSizeChanged() {
        super.bannerSizeChanged();
        if (mLevelList != null)
        {
            // Size 0×0 with constraints on all four sides makes the list fill the space between
            // the bottom of the ad banner and the top of the shop holder.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.leftToLeft = (ConstraintLayout.LayoutParams.PARENT_ID);
            params.rightToRight = (ConstraintLayout.LayoutParams.PARENT_ID);
            params.topToBottom = (R.id.adView);
            params.bottomToTop = (R.id.clShopHolder);
            mLevelList.setLayoutParams(params);
        }
    }

    @Override
    public void bannerAvailable(View view) {
        super.bannerAvailable(view);
    }

    /**
     * Set by rewardStarted. rewardedSuccessfully grants a star only while this is true and then
     * clears it, so one started video yields at most one star.
     */
    boolean videoIsShown = false;

    @Override
    public void rewardedSuccessfully()
    {
        if(videoIsShown){
            if(adapter != null){
                adapter.addOneStarToLastUnlockedVideo();
            }
            Log.i("TAG", "Nastavljamo igru");
            videoIsShown = false;
        }
    }

    @Override
    public void rewardStarted()
    {
        videoIsShown = true;
    }

    @Override
    public void rewardInterrupted()
    {

    }

    public void levelObjectsLoadFinished(LevelObjects levelObjects) {}

    @Override
    public void interstitialClosed(int action) {
        // Action 0 finishes the host activity, provided it still exists and is not already
        // finishing; runOnUiThread is used because the caller's thread is not known.
        if (action == 0) {
            //close
            if (getActivity() != null && !getActivity().isFinishing() )
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getActivity().finish();
                    }
                });

            }
        }
    }

}
