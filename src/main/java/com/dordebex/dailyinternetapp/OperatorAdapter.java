/*
 * Renders a list of Operator objects as operator_item rows, each with a name, a description and an
 * image that Picasso loads from a URL. ArrayAdapter supplies the count and getItem, while getView
 * builds each row.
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

public class OperatorAdapter extends ArrayAdapter<Operator> {
    private final Context context;
    private final List<Operator> values;

    public OperatorAdapter(Context context, List<Operator> values) {
        super(context, R.layout.operator_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Operator operator = getItem(position);
        // A new row is inflated on each call, with attachToRoot false so the list places the
        // returned view itself.
        View rowView = inflater.inflate(R.layout.operator_item, parent, false);
        TextView textView = rowView.findViewById(R.id.operatorName);
        TextView operatorDesc = rowView.findViewById(R.id.operatorDesc);

        ImageView imageView = rowView.findViewById(R.id.operatorImage);

        // Text comes from values and the image URL from getItem; both read the list given to the
        // constructor at the same position.
        textView.setText(values.get(position).getOperator_name());
        operatorDesc.setText(values.get(position).getDesc());


        // Picasso loads the image asynchronously and sets it on imageView once the download
        // completes.
        Picasso.get().load(operator.getImageUrl()).into(imageView);

        return rowView;
    }
}
