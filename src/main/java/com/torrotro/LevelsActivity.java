package com.torrotro;

import android.os.Bundle;

import com.torrotro.fragment.levels.LevelsFragment;
import com.torrotro.helpers.SoundManager;
import com.start.aplication.template.R;

/**
 * The level list screen: LevelsFragment, with Settings, Language and Shop over it.
 */
public class LevelsActivity extends MasterAppCombatActivity {
    /** The list position LevelsFragment keeps when a level is opened. */
    public Bundle outState = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        addFragmentOnTop(LevelsFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
    }
}
