package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.singleton.ArtifactLab;

import java.util.UUID;

/**
 * Base for the five artifact edit pages. Subclasses give their layout and watch their fields;
 * each change is written straight back through ArtifactLab.
 */
public abstract class ArtifactEditFragmentAbstract extends Fragment {
    protected static final String ARG_ARTIFACT_ID = "artifact_id";

    Artifact mArtifact;
    View view;

    /**
     * Puts the id in the arguments, so it survives recreation of the fragment.
     */
    static <T extends ArtifactEditFragmentAbstract> T withId(T fragment, UUID artifactId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ARTIFACT_ID, artifactId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Each page loads the artifact afresh: the host swaps in a new page on every pick, so it
        // reads what the previous page saved.
        UUID artifactId = (UUID) getArguments().getSerializable(ARG_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);
    }

    /**
     * The fields are filled and watched once per view. Their text is not saved with the view state
     * (saveEnabled false in the layouts), so no restore fires the watchers and turns a null name
     * into "".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(layoutId(), container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        watchFields();

        return view;
    }

    protected abstract int layoutId();

    /**
     * Calls watch once for each field of the page.
     */
    protected abstract void watchFields();

    /**
     * Stores one field's new text in mArtifact.
     */
    interface Setter {
        void set(String s);
    }

    /**
     * Fills the EditText with the stored value, then saves the artifact on each change.
     */
    protected void watch(int id, String value, final Setter setter) {
        EditText editText = (EditText) view.findViewById(id);
        editText.setText(value);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setter.set(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                ArtifactLab.get(getActivity()).updateArtifact(mArtifact);
            }
        });
    }
}
