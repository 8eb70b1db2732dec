/*
 * Lists every relation from the RelationLab store as a row of labelled scores, but shows a full
 * row only for relations whose first character id matches the character id carried in the hosting
 * activity's intent. onCreateView reads that id into a field and hands the whole list to
 * RelationAdapter. The adapter's getView reads that field to decide, row by row, whether to return
 * the filled row or a separately inflated null_item view. Each of the six numeric stats is shown
 * as a magnitude out of five plus one of two opposite labels.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.singleton.RelationLab;

import java.util.List;
import java.util.UUID;

public class Tab7 extends Fragment {
    private static final String EXTRA_CHARACTER_ID =
            "com.velroren.android.outworld.character_id";
    /**
     * Set in onCreateView before the adapter is attached. getView calls toString on it, so a
     * missing extra leaves it null and the first getView throws NullPointerException.
     */
    private UUID characterId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_1, container,false);
        List<Relation> relations = RelationLab.get(getActivity()).getRelations();
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        characterId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_CHARACTER_ID);

        RelationAdapter adapter = new RelationAdapter(getActivity(), relations);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Builds one row per Relation from the list_relation_properties layout. The view fields are
     * overwritten on each getView call and hold only the row built most recently.
     */
    private class RelationAdapter extends ArrayAdapter<Relation> {
        private View rowView;
        private TextView nameView;
        private TextView relationView;
        private TextView descriptionView;
        private TextView loveView;
        private TextView admirationView;
        private TextView trustView;
        private TextView loyaltyView;
        private TextView respectView;
        private TextView likeView;

        private RelationAdapter(Context context, List<Relation> relations) {
            // Passing 0 as the resource works because getView inflates its own layout instead of
            // relying on the ArrayAdapter default.
            super(context, 0, relations);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Relation relation = getItem(position);

            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_relation_properties, parent, false);


            nameView = (TextView)rowView.findViewById(R.id.text1);
            relationView = (TextView)rowView.findViewById(R.id.tv1);
            descriptionView = (TextView)rowView.findViewById(R.id.tv2);
            loveView = (TextView)rowView.findViewById(R.id.tv3);
            admirationView = (TextView)rowView.findViewById(R.id.tv4);
            trustView = (TextView)rowView.findViewById(R.id.tv5);
            loyaltyView = (TextView)rowView.findViewById(R.id.tv6);
            respectView = (TextView)rowView.findViewById(R.id.tv7);
            likeView = (TextView)rowView.findViewById(R.id.tv8);

            nameView.setText(relation.mOtherCharacter);
            relationView.setText(relation.mRelation);
            descriptionView.setText(relation.mDescription);

            // GONE rather than INVISIBLE, so an empty relation label or description takes no space
            // in the row.
            if (relationView.getText().equals(""))
            {
                relationView.setVisibility(View.GONE);
            }
            if (descriptionView.getText().equals(""))
            {
                descriptionView.setVisibility(View.GONE);
            }

            String love;
            String admiration;
            String trust;
            String loyalty;
            String respect;
            String like;

            // A stat above 4 gets the positive label with the value minus 5, so 8 shows "3/5" with
            // the love string and 5 shows "0/5". A stat of 4 or below gets the opposite label with
            // 5 minus the value, so 2 shows "3/5" with the hate string and 0 shows "5/5". The same
            // split repeats for stats 1 to 5, each with its own pair of labels.
            if (relation.mStats[0] > 4)
            {
                love = relation.mStats[0]-5 + "/5 " + getString(R.string.love);
                loveView.setText(love);
            } else
            {
                love = ((relation.mStats[0]-5)*-1) + "/5 " + getString(R.string.hate);
                loveView.setText(love);
            }
            if (relation.mStats[1] > 4)
            {
                admiration = relation.mStats[1]-5 + "/5 " + getString(R.string.admiration);
                admirationView.setText(admiration);
            } else
            {
                admiration = ((relation.mStats[1]-5)*-1) + "/5 " + getString(R.string.contempt);
                admirationView.setText(admiration);
            }
            if (relation.mStats[2] > 4)
            {
                trust = relation.mStats[2]-5 + "/5 " + getString(R.string.trust);
                trustView.setText(trust);
            } else
            {
                trust = ((relation.mStats[2]-5)*-1) + "/5 " + getString(R.string.mistrust);
                trustView.setText(trust);
            }
            if (relation.mStats[3] > 4)
            {
                loyalty = relation.mStats[3]-5 + "/5 " + getString(R.string.loyalty);
                loyaltyView.setText(loyalty);
            } else
            {
                loyalty = ((relation.mStats[3]-5)*-1) + "/5 " + getString(R.string.disloyal);
                loyaltyView.setText(loyalty);
            }
            if (relation.mStats[4] > 4)
            {
                respect = relation.mStats[4]-5 + "/5 " + getString(R.string.respect);
                respectView.setText(respect);
            } else
            {
                respect = ((relation.mStats[4]-5)*-1) + "/5 " + getString(R.string.disrespect);
                respectView.setText(respect);
            }
            if (relation.mStats[5] > 4)
            {
                like = relation.mStats[5]-5 + "/5 " + getString(R.string.like);
                likeView.setText(like);
            } else
            {
                like = ((relation.mStats[5]-5)*-1) + "/5 " + getString(R.string.dislike);
                likeView.setText(like);
            }


            // The row is fully filled before this check. A relation whose first character id does
            // not equal the string form of characterId is replaced by the null_item layout, so the
            // ListView still has one entry per relation. Inflating with a null parent means layout
            // params on that layout's root are not applied.
            if (!relation.mCharacterId1.equals(characterId.toString())) {
                return inflater.inflate(R.layout.null_item, null);
            }

            return rowView;
        }
    }
}
