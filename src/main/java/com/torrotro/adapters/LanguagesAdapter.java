/*
 * RecyclerView adapter that shows one row per country code from the Language singleton. Each row
 * gets its flag drawable by name and its translated name from Language. Only the flag image is
 * clickable: it carries its row position as a tag, and one shared click listener turns that
 * position back into the country code for the caller's listener.
 */
package com.torrotro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.UniversalHolder> {

    private Context mContext;
    /**
     * May be null, in which case taps are ignored.
     */
    private IOnAspectClickListener listener;

    /**
     * Read once from resources and applied to each new row holder.
     */
    int languageTextColor;
    public LanguagesAdapter(Context context, IOnAspectClickListener listener) {
        this.mContext = context;
        this.listener = listener;
        languageTextColor = mContext.getResources().getColor(R.color.languageTextColor);
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UniversalHolder holder = null;
        // Only the default branch exists, so every view type produces a LanguageHolder.
        switch (viewType) {
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
                holder = new LanguageHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the length of the country array at the moment RecyclerView asks.
        return Language.getInstance().getCountries().length;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the position set in setData; rebinding a recycled row replaces it, so the
            // tag matches the row's current data.
            int pos = (int) v.getTag();
            if (listener != null) {
                listener.onItemClick(Language.getInstance().getCountries()[pos], pos);
            }
        }
    };

    public interface IOnAspectClickListener {
        void onItemClick(String countryCode, int pos);
    }

    public class LanguageHolder extends UniversalHolder {
        @BindView(R.id.country_flag)
        ImageView country_flag;

        @BindView(R.id.country_name)
        TextView country_name;

        LanguageHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            country_name.setTextColor(languageTextColor);
        }

        @Override
        public void setData(int pos) {
            // Set our ImageView from drawable resources and item name
            int resId = mContext.getResources().getIdentifier("flag_" + Language.getInstance().getCountries()[pos], "drawable",
                    mContext.getPackageName());
            country_flag.setImageResource(resId);

            country_flag.setTag(pos);
            country_flag.setOnClickListener(mOnClickListener);

            // The country code itself serves as the key for the translated display name.
            country_name.setText(Language.getWord(Language.getInstance().getCountries()[pos]));
        }
    }

    /**
     * Base holder so onBindViewHolder can call setData on any row type; the default setData does
     * nothing.
     */
    class UniversalHolder extends RecyclerView.ViewHolder {
        public UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int pos) {
        }
    }
}
