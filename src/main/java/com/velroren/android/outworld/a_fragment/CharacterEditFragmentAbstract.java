/*
 * Shows one editable card per entry of the string array a subclass returns from
 * getCharacterString(), where each entry is a value and a detail joined by DETAIL_DIVIDER.
 * onCreate loads the character named by the id in the arguments and builds one Counter per array
 * index. onCreateView sets up the list, switching to a two-column grid in landscape and loading an
 * ad banner in portrait unless the "adfree" preference is set. updateUI then attaches or refreshes
 * the adapter. Holders write each edit back into that same array in place, then pass mCharacter to
 * CharacterLab.updateCharacter.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class CharacterEditFragmentAbstract extends Fragment {

    /**
     * Created by the first updateUI call and reused by every later call.
     */
    private CharacterAdapter mAdapter;
    /**
     * One Counter per array index, built in onCreate; onBindViewHolder indexes this list while
     * getItemCount reads the array length, so the two sizes must match.
     */
    private List<Counter> mCounters;

    protected static final String ARG_CHARACTER_ID = "character_id";
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
    protected MyRecyclerView mCharacterRecyclerView;
    View view;
    /**
     * Shared drawable with corner radius 8, recolored on every bind.
     */
    GradientDrawable shape;
    com.velroren.android.outworld.base.Character mCharacter;

    /**
     * Read from the "ads" preferences in onCreate, and only consulted when the screen is not in
     * landscape.
     */
    boolean adfree = false;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        if (settings.getBoolean("adfree",false)==true){
            adfree=true;
        }
        setHasOptionsMenu(true);
        // The arguments bundle must be set and carry ARG_CHARACTER_ID; with no bundle,
        // getArguments() returns null and this line throws.
        UUID characterId=(UUID)getArguments().getSerializable(ARG_CHARACTER_ID);

        shape = new GradientDrawable();
        shape.setCornerRadius(8);

        mCharacter=CharacterLab.get(getActivity()).getCharacter(characterId);
        mCounters = new ArrayList<>();
        // Counter i holds index i, so the card at adapter position p reads
        // getCharacterString()[p]; an array of 5 entries gives counters 0 to 4.
        for(int i=0;i<getCharacterString().length;i++){
            mCounters.add(new Counter(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit_character_2, container,  false);

        mCharacterRecyclerView = (MyRecyclerView)view.findViewById(R.id.character_recycler_view);
        mCharacterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewAdapter.ChangeColor(view,getActivity());

        // Replaces the linear manager set above, so landscape always gets two columns.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCharacterRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        }

        // In landscape no ad is requested and the adfree view keeps its layout visibility.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!adfree) {
                AdView mAdView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else{
                view.findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }
        // Runs here and again in onResume; on that second call mAdapter already exists, so the
        // refresh branch is taken.
        updateUI();
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        updateUI();
    }

    /**
     * The first call creates the adapter; later calls hand it the same list and notify, so the
     * visible cards rebind and reread the array.
     */
    protected void updateUI(){
        if (mAdapter==null){
            mAdapter = new CharacterAdapter(mCounters);
            mCharacterRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.setCharacters(mCounters);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class CharacterHolder
            extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView detailTitleView;
        private EditText valueEdit;
        private EditText detailEdit;
        private Counter mCounter;
        private Button clearButton;
        private Button detButton;
        View divider;
        /**
         * Holders are rebound as they are recycled, so this flag keeps each one to a single pair
         * of text watchers.
         */
        private boolean mWatched;

        private CharacterHolder(View view){
            super(view);
            titleView=(TextView)view.findViewById(R.id.text_card);
            detailTitleView=(TextView)view.findViewById(R.id.text_detail_card);
            valueEdit=(EditText)view.findViewById(R.id.edit_text_card);
            detailEdit=(EditText)view.findViewById(R.id.edit_detail_text_card);
            clearButton=(Button)view.findViewById(R.id.generate_button);
            detButton=(Button)view.findViewById(R.id.detail_button);
            divider = view.findViewById(R.id.view2);
        }

        private void bindCharacter(Counter counter){
            // mCounter is set before the setText calls below, so that watchers already attached by
            // an earlier bind write this card's text back to this card's own index.
            mCounter=counter;

            shape.setColor(ContextCompat.getColor(getActivity(),R.color.colorCard));
            // The title and detail arrays are indexed by the same position, so each needs at least
            // as many entries as getCharacterString() or this throws.
            String title=getResources().getStringArray(titleArrayId())[mCounter.position];
            String detail=getResources().getStringArray(detailArrayId())[mCounter.position];
            titleView.setText(title);
            detailTitleView.setText(detail);
            // A limit of -1 keeps trailing empty strings, so "Anna"+DETAIL_DIVIDER+"" splits to
            // ["Anna",""] and index 1 exists; an entry without the divider splits to one element
            // and the next line throws.
            valueEdit.setText(getCharacterString()[mCounter.position].split(DETAIL_DIVIDER,-1)[0]);
            detailEdit.setText(getCharacterString()[mCounter.position].split(DETAIL_DIVIDER,-1)[1]);

            // setOnClickListener replaces the previous bind's listener. Clearing fires the
            // watchers, which write empty strings back and save.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    valueEdit.setText("");
                    detailEdit.setText("");
                }
            });


            detButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility of detailEdit is the toggle state, and detailTitleView and
                    // divider follow it.
                    if (detailEdit.getVisibility()==View.GONE) {
                        detailEdit.setVisibility(View.VISIBLE);
                        detButton.setText("Hide detail");
                        detailTitleView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }else{
                        detailEdit.setVisibility(View.GONE);
                        detButton.setText("Detail");
                        detailTitleView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);

                    }
                }
            });



            // The watchers read mCounter when they fire, so they write to whatever position this
            // holder is bound to at that moment; one pair per holder is added, on its first bind.
            if (mWatched) return;
            mWatched = true;
            valueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    String value = s.toString();
                    // Rebuilds the entry from the new value and the stored detail: with
                    // "a"+DETAIL_DIVIDER+"b", typing "x" gives "ax"+DETAIL_DIVIDER+"b".
                    String parts[]=getCharacterString()[mCounter.position].split(DETAIL_DIVIDER,-1);
                    getCharacterString()[mCounter.position]=value+DETAIL_DIVIDER+parts[1];
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves after every change, so each keystroke calls updateCharacter.
                    CharacterLab.get(getActivity()).updateCharacter(mCharacter);
                }
            });


            detailEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    String value = s.toString();
                    String parts[]=getCharacterString()[mCounter.position].split(DETAIL_DIVIDER,-1);
                    // The mirror of the value watcher: keeps parts[0] and replaces the detail
                    // half.
                    getCharacterString()[mCounter.position]=parts[0]+DETAIL_DIVIDER+value;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CharacterLab.get(getActivity()).updateCharacter(mCharacter);
                }
            });
        }
    }

    private class CharacterAdapter extends RecyclerView.Adapter<CharacterHolder> {
        private List<Counter>mCounters;

        private CharacterAdapter(List<Counter> counters){
            mCounters=counters;
        }

        @Override
        public CharacterHolder onCreateViewHolder(ViewGroup parent, int viewType){
            LayoutInflater layoutInflater =LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.layout_card_character,parent,false);
            return new CharacterHolder(view);
        }

        @Override
        public void onBindViewHolder(CharacterHolder holder,int position){
            Counter counter = mCounters.get(position);
            holder.bindCharacter(counter);
        }

        @Override
        public int getItemCount(){
            // Counts the array itself, not the adapter's mCounters list.
            return getCharacterString().length;
        }

        public void setCharacters(List<Counter>counters){
            mCounters=counters;
        }
    }
    /**
     * Wraps the array index a card edits.
     */
    private class Counter{
        int position;
        Counter(int i){
            position=i;
        }
    }
    /* Values shown on the cards, each value and its detail joined by DETAIL_DIVIDER*/
    abstract protected String[] getCharacterString();

    /* Array of card titles*/
    abstract protected int titleArrayId();

    /* Array of card details*/
    abstract protected int detailArrayId();


}
