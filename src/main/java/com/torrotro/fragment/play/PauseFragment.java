/*
 * Shows the pause overlay during play, with toggles for sound effects and music, a resume button
 * and a quit button. Toggle state lives in isSound and isMusic, which onResume reloads from
 * preferences. Each toggle click flips its field, swaps the icon, stores the new value and pushes
 * it to SoundManager. Views are bound through ButterKnife in onCreateView and released in
 * onDestroyView, and onViewCreated styles them after that binding. Resuming removes the fragment
 * from PlayActivity, switches to the game music and notifies the static listener.
 */
package com.torrotro.fragment.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.AdsController;
import com.torrotro.PlayActivity;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;


public class PauseFragment extends BaseFragment {
    /**
     * Static, so one listener is shared by every PauseFragment instance and outlives any single
     * one; it may be null, which the resume click checks before calling it.
     */
    public static IPauseFragmentChanged pauseFragmentChangedListener;

    public static PauseFragment newInstance() {
        PauseFragment fragment = new PauseFragment();
        // Each new instance replaces whatever listener AdsController held before, so the most
        // recently created pause fragment receives its callbacks.
        AdsController.getInstance().setListener(fragment);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }

        // Switches background music to the menu track as soon as the fragment is created, before
        // its view exists; the resume click switches back to the game track with the same other
        // arguments.
        SoundManager.getInstance(getContext()).loadBackgroundMusic(R.raw.music_menu, true, 0.75f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pause, container, false);
        // The returned Unbinder is kept so onDestroyView can release the views; bind throws if the
        // layout lacks any bound id.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    // Views
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.txtPause)
    TextView mTxtPause;
    @BindView(R.id.btnSound)
    ImageView mBtnSound;
    @BindView(R.id.btnMusic)
    ImageView mBtnMusic;
    @BindView(R.id.txtResume)
    TextView mTxtResume;
    @BindView(R.id.rlResume)
    RelativeLayout mRlResume;
    @BindView(R.id.txtQuit)
    TextView mTxtQuit;
    @BindView(R.id.rlQuit)
    RelativeLayout mRlQuit;


    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the views are still bound while the base class tears down;
        // unbinding the same binding a second time throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both preferences default to true when never written, so on first run both toggles show
        // as on; this overwrites the false initial field values before any click can read them.
        isMusic = PreferencesManager.getInstance(getActivity()).getBooleanValue("musicValue", true);
        isSound = PreferencesManager.getInstance(getActivity()).getBooleanValue("soundValue", true);

        // Drawables are resolved by name at runtime, so sound_btn, sound_off, music_btn and
        // music_off must exist as drawables in this package; for example, isSound false selects
        // sound_off.
        int imageResourceSound = getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName());
        mBtnSound.setImageResource(imageResourceSound);

        int imageResourceMusic = getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName());
        mBtnMusic.setImageResource(imageResourceMusic);
    }


    private boolean isMusic = false;
    private boolean isSound = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTxtPause.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtResume.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtQuit.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

        mTxtPause.setText(Language.getWord("pause"));
        mTxtResume.setText(Language.getWord("resume"));
        mTxtQuit.setText(Language.getWord("quit"));

        mTxtPause.setTextColor(getResources().getColor(R.color.pauseTitleColor));
        mTxtQuit.setTextColor(getResources().getColor(R.color.pauseQuitBtnColor));
        mTxtResume.setTextColor(getResources().getColor(R.color.pauseContinueBtnColor));
    }

    // Listeners
    @OnClick({R.id.btnSound, R.id.btnMusic, R.id.rlResume, R.id.rlQuit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSound:
                // Flip, redraw, then save before SoundManager reads the value back, so it receives
                // the new state: starting from on, one click stores false and passes false.
                isSound = !isSound;
                int imageResourceSound = getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName());
                mBtnSound.setImageResource(imageResourceSound);
                PreferencesManager.getInstance(getContext()).setBooleanValue("soundValue", isSound);
                SoundManager.getInstance(getContext()).setSoundState(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue", true));
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.btnMusic:
                isMusic = !isMusic;
                int imageResourceMusic = getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName());
                mBtnMusic.setImageResource(imageResourceMusic);
                PreferencesManager.getInstance(getContext()).setBooleanValue("musicValue", isMusic);
                SoundManager.getInstance(getContext()).setBackgroundMusicState(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true));
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.rlResume:
                ((PlayActivity) getActivity()).removeFragmentFromTop(this);
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                SoundManager.getInstance(getContext()).loadBackgroundMusic(R.raw.music_game, true, 0.75f);

                if (pauseFragmentChangedListener != null) {
                    pauseFragmentChangedListener.onPauseFragmentClosed();
                }
                break;
            case R.id.rlQuit:
                // Quitting closes the whole activity rather than only this overlay, and the
                // listener below is not notified.
                getActivity().finish();
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }

    /**
     * Callback for when the pause overlay is dismissed through the resume button.
     */
    public interface IPauseFragmentChanged {
        void onPauseFragmentClosed();
    }
}
