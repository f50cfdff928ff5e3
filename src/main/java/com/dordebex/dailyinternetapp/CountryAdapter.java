/*
 * Binds each Country to a country_item row, showing its name and code as text and loading its flag
 * image from flagUrl with Picasso.
 */
package com.dordebex.dailyinternetapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context, List<Country> countries) {
        // Resource id 0 is passed because getView inflates its own layout instead of letting
        // ArrayAdapter build the row views.
        super(context, 0, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only new ones are inflated, so every field below must be
        // overwritten to keep stale data from the previous position off screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_item, parent, false);
        }

        // Mevcut listede bulunan öğeyi al
        Country country = getItem(position);

        // Görünüm elemanlarını al
        TextView countryNameTextView = convertView.findViewById(R.id.countryNameTextView);
        TextView countryCodeTextView = convertView.findViewById(R.id.countryCodeTextView);
        ImageView countryFlagImageView = convertView.findViewById(R.id.countryFlagImageView);

        // Görünüm elemanlarına veriyi ata
        countryNameTextView.setText(country.getName());
        countryCodeTextView.setText(country.getCode());

        // Ülke bayrağını yükle
        Picasso.get()
                .load(country.getFlagUrl())
                .into(countryFlagImageView);

        // The row is returned before its flag finishes loading; Picasso fills the ImageView later,
        // when the download completes.
        return convertView;
    }
}
