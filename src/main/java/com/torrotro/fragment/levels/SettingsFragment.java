/*
 * Builds the in-game settings screen, where the player toggles music and sound effects, opens the
 * language picker, goes back, or opens the privacy policy in a browser. The layout's views are
 * bound in onCreateView and styled in onViewCreated, which calls reload to show the current state.
 * reload reads the stored "musicValue" and "soundValue" flags into isMusic and isSound and picks
 * the matching icons and translated labels. Each toggle in onViewClicked flips its flag, updates
 * its icon, saves the flag under the same key and passes it on to SoundManager. onDestroyView
 * releases the bound views.
 */
package com.torrotro.fragment.levels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.AdsController;
import com.torrotro.LevelsActivity;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class SettingsFragment extends BaseFragment {


    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.settingsText)
    TextView mSettingsText;
    @BindView(R.id.sound_btn)
    ImageView mSoundBtn;
    @BindView(R.id.language_bgd)
    ImageView mLanguageBgd;
    @BindView(R.id.music_btn)
    ImageView mMusicBtn;
    @BindView(R.id.language_txt)
    TextView mLanguageTxt;
    /**
     * Keeps the binding made in onCreateView so onDestroyView can release the bound views later.
     */
    Unbinder unbinder;
    /**
     * These two views are looked up by hand instead of through the binding, so unbind does not
     * clear them.
     */
    TextView txtPrivacyPolicy;
    TextView txtWithdraw;

    /**
     * In-memory copies of the stored flags. reload overwrites these initial false values before
     * any click can flip them.
     */
    boolean isMusic = false;
    boolean isSound = false;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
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
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to happen here because onViewCreated and reload read the bound fields right
        // after this method returns.
        unbinder = ButterKnife.bind(this, v);
        txtPrivacyPolicy = (TextView)v.findViewById(R.id.txtPrivacyPolicy);
        txtWithdraw = (TextView)v.findViewById(R.id.txtWithdraw);
        return v;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public TextView getTxtWithdraw(){
        return txtWithdraw;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLanguageTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mSettingsText.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mLanguageTxt.setTextColor(getContext().getResources().getColor(R.color.settingsLanguageBtnColor));
        mSettingsText.setTextColor(getContext().getResources().getColor(R.color.settingsTitleTextColor));

        // Runs after the text views are bound and styled, so the icons and labels reflect the
        // stored settings as soon as the screen shows.
        reload();

        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setTextColor(getContext().getResources().getColor(R.color.privacyPolicyTextColorSettings));
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getContext().getResources().getString(R.string.privacyPolicyUrl);
                // An empty privacy URL resource turns the link into a no-op instead of launching
                // an intent with an empty URI.
                if (null != url && url.length() > 0) {
                    // startActivity throws when no installed app can handle the URL, and the
                    // exception is caught here so the tap does nothing instead of crashing.
                    try {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browse);
                    } catch (Exception e) {
                    }
                }
            }
        });
        txtWithdraw.setPaintFlags(txtWithdraw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The withdraw link gets the underline style but is then hidden.
        txtWithdraw.setVisibility(View.GONE);

    }

    @Override
    public void reload() {
        super.reload();

        // Reads both flags with true as the second argument, so the same keys drive this screen,
        // the toggle clicks and onResume.
        isMusic = PreferencesManager.getInstance(getActivity()).getBooleanValue("musicValue", true);
        isSound = PreferencesManager.getInstance(getActivity()).getBooleanValue("soundValue", true);

        // The drawable is looked up by its name at runtime, so a flag of true shows "sound_btn"
        // and false shows "sound_off".
        mSoundBtn.setImageResource(getResources().getIdentifier(isSound   ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
        mMusicBtn.setImageResource(getResources().getIdentifier(isMusic  ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));

        mSettingsText.setText(Language.getWord("settings"));
        mLanguageTxt.setText(Language.getWord("language"));
    }

    @Override
    public void onResume(){
        super.onResume();

        // Refreshes both icons from the stored flags each time the screen resumes. The isMusic and
        // isSound fields are not updated here.
        mSoundBtn.setImageResource(getResources().getIdentifier(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue", true)   ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
        mMusicBtn.setImageResource(getResources().getIdentifier(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true)  ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners. The Unbinder throws
        // IllegalStateException if it is unbound a second time.
        unbinder.unbind();
    }

    @OnClick({R.id.back_btn, R.id.language_bgd, R.id.music_btn, R.id.sound_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

            case R.id.language_bgd:
                // The new LanguageFragment becomes the ads listener before it is pushed on top,
                // and the cast that follows requires the host activity to be a LevelsActivity.
                LanguageFragment fragment = LanguageFragment.newInstance();
                AdsController.getInstance().setListener(fragment);
                ((LevelsActivity)getActivity()).addFragmentOnTop(fragment);
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;

            case R.id.music_btn:
                // Flips the in-memory flag first, so the icon, the stored value and the music
                // state all use the new value.
                isMusic = !isMusic;
                mMusicBtn.setImageResource(getResources().getIdentifier(isMusic  ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("musicValue", isMusic);
                // Reads the value back from preferences and passes it to SoundManager, so playback
                // follows what was just saved.
                SoundManager.getInstance(getContext()).setBackgroundMusicState(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true));
                break;

            case R.id.sound_btn:
                isSound = !isSound;
                mSoundBtn.setImageResource(getResources().getIdentifier(isSound   ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("soundValue", isSound);
                SoundManager.getInstance(getContext()).setSoundState(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue", true));
                // The click sound is requested after the new sound state has been applied to
                // SoundManager.
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }
}
