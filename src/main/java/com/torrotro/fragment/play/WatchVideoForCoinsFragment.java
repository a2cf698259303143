/*
 * Shows a yes/no prompt about watching a video for coins, with localized texts, the app font and
 * theme colors. The layout is inflated and its views bound to the annotated fields in
 * onCreateView, styled in onViewCreated, and released in onDestroyView. Yes only shows a short
 * localized message and leaves the prompt on screen. No asks the host PlayActivity to remove this
 * fragment and then plays a click sound. The host activity must be a PlayActivity or the No click
 * fails on the cast.
 */
package com.torrotro.fragment.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrotro.PlayActivity;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class WatchVideoForCoinsFragment extends Fragment {

    /**
     * The bound view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView. They are only usable between those two calls.
     */
    @BindView(R.id.txtWatchVideo)
    TextView mTxtWatchVideo;

    @BindView(R.id.txtYes)
    TextView mTxtYes;

    @BindView(R.id.rlYes)
    RelativeLayout mRlYes;

    @BindView(R.id.txtNo)
    TextView mTxtNo;

    @BindView(R.id.rlNo)
    RelativeLayout mRlNo;

    @BindView(R.id.clWatchVideoHolder)
    ConstraintLayout mClWatchVideoHolder;

    /**
     * Holds the binding returned by ButterKnife.bind. It is needed to release the view fields when
     * the view is destroyed.
     */
    Unbinder unbinder;

    /**
     * Creates the fragment without setting any arguments.
     */
    public static WatchVideoForCoinsFragment newInstance() {
        WatchVideoForCoinsFragment fragment = new WatchVideoForCoinsFragment();
        return fragment;
    }

    public WatchVideoForCoinsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_video_for_hints, container, false);
        // Binding must follow inflation, because the fields are looked up inside the inflated
        // view. Before this line every bound field is null.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three texts share the single font held by FontsHelper for this activity.
        mTxtWatchVideo.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtNo.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtYes.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

        // Texts are fetched by key from Language, so the prompt follows the current language
        // setting.
        mTxtWatchVideo.setText(Language.getWord("watchVideoForCoins"));
        mTxtYes.setText(Language.getWord("yes"));
        mTxtNo.setText(Language.getWord("false"));

        // Each text gets its own color resource, so Yes and No can be themed apart from the
        // question.
        mTxtWatchVideo.setTextColor(getContext().getResources().getColor(R.color.watchVideoTextColor));
        mTxtNo.setTextColor(getContext().getResources().getColor(R.color.watchVideoNoBtnColor));
        mTxtYes.setTextColor(getContext().getResources().getColor(R.color.watchVideoYesBtnColor));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this call the bound fields are null again. The unbinder also throws if asked to
        // unbind a second time.
        unbinder.unbind();
    }

    @OnClick({R.id.rlYes, R.id.rlNo})
    public void onViewClicked(View view) {
        // One handler serves both buttons, so the clicked view's id selects the branch. Any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.rlYes:
                Toast.makeText(getContext(), Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlNo:
                ((PlayActivity) getActivity()).removeFragmentFromTop(this);
                // The sound is played after the removal request, using the fragment's context.
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }
}
