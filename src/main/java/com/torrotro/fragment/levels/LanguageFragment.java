/*
 * Shows a screen where the user picks a language from a six-column grid. The views are bound in
 * onCreateView and released in onDestroyView. Between those, onViewCreated styles the title and
 * installs an adapter. That adapter's click callback stores the chosen language and then leaves
 * the screen through the activity's back handling. The back button leaves the same way without
 * changing the language.
 */
package com.torrotro.fragment.levels;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrotro.adapters.LanguagesAdapter;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class LanguageFragment extends BaseFragment {
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.choose_language_txt)
    TextView mChooseLanguageTxt;
    @BindView(R.id.guideline_left)
    Guideline mGuidelineLeft;
    @BindView(R.id.guideline_right)
    Guideline mGuidelineRight;
    @BindView(R.id.language_list)
    RecyclerView mLanguageList;
    LanguagesAdapter mLanguagesAdapter;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views, so it is null
     * until a view has been created.
     */
    Unbinder unbinder;

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    public LanguageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        // Binding must happen here, because onViewCreated runs afterwards and reads
        // mChooseLanguageTxt and mLanguageList.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChooseLanguageTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mChooseLanguageTxt.setTextColor(getResources().getColor(R.color.languageTitleColor));
        mChooseLanguageTxt.setText(Language.getWord("selectLanguage"));
        // Six items per row, filled row by row from the top; for example, fourteen languages take
        // three rows with two items in the last.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 6, LinearLayoutManager.VERTICAL, false);
        mLanguageList.setLayoutManager(gridLayout);
        mLanguagesAdapter = new LanguagesAdapter(getActivity(), new LanguagesAdapter.IOnAspectClickListener() {
            @Override
            public void onItemClick(String language, int position) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                // Only accepted taps update the time. After an accepted tap at 0 ms, a tap at 500
                // ms is dropped and a tap at 1200 ms is accepted.
                mLastClickTime = SystemClock.elapsedRealtime();
                // The language is stored before the screen is left, so the change is made even
                // though this fragment is then popped.
                Language.getInstance().setCurrentLanguage(getActivity(), language);
                getActivity().onBackPressed();
            }
        });
        mLanguageList.setAdapter(mLanguagesAdapter);
    }

    /**
     * Starts at zero while elapsedRealtime counts from boot, so the first tap normally passes the
     * one-second check.
     */
    private long mLastClickTime = 0;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding's unbind throws if it is called a second time.
        unbinder.unbind();
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        getActivity().onBackPressed();
    }
}
