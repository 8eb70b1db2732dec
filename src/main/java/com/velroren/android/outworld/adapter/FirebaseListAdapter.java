/*
 * Mirrors the children of a Firebase query into a list for a ListView. The constructor registers
 * one child listener at once. Its callbacks keep two parallel lists, the models and their keys, in
 * step, and call notifyDataSetChanged after each change so the list redraws. Subclasses supply
 * populateView, which getView calls with the model at each row's position.
 */
package com.velroren.android.outworld.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the children of a Firebase query as a list of models, in the query's order (oldest first),
 * and binds each one to a row of the given layout through populateView. Call cleanup when the
 * list is no longer shown.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private Query mRef;
    private Class<T> mModelClass;
    private int mLayout;
    private LayoutInflater mInflater;
    private List<T> mModels;
    /**
     * Parallel to mModels: the key at index i belongs to the model at index i, which lets each
     * callback find a child's position by its key.
     */
    private List<String> mKeys;
    private ChildEventListener mListener;

    public FirebaseListAdapter(Query ref, Class<T> modelClass, int layout, Activity activity) {
        mRef = ref;
        mModelClass = modelClass;
        mLayout = layout;
        mInflater = activity.getLayoutInflater();
        mModels = new ArrayList<>();
        mKeys = new ArrayList<>();

        // Listening starts here in the constructor, so children can arrive before the adapter is
        // set on a list.
        mListener = mRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                T model = snapshot.getValue(mModelClass);
                // A null previous key means the child goes first.
                int index = previousChildKey == null ? 0 : mKeys.indexOf(previousChildKey) + 1;
                // With keys [a, b] and previous key "a", indexOf gives 0, so the new child goes in
                // at index 1, giving [a, new, b].
                mModels.add(index, model);
                mKeys.add(index, snapshot.getKey());
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
                int index = mKeys.indexOf(snapshot.getKey());
                // The model is replaced in place, and its key and position stay as they were.
                mModels.set(index, snapshot.getValue(mModelClass));
                notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = mKeys.indexOf(snapshot.getKey());
                // Both lists drop the same index, so they stay aligned.
                mKeys.remove(index);
                mModels.remove(index);
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
                int index = mKeys.indexOf(snapshot.getKey());
                // The child is taken out before its new index is worked out. Moving c after a in
                // [a, b, c] first leaves [a, b], then indexOf("a") + 1 = 1, which gives [a, c, b].
                mKeys.remove(index);
                mModels.remove(index);
                int newIndex = previousChildKey == null ? 0 : mKeys.indexOf(previousChildKey) + 1;
                mModels.add(newIndex, snapshot.getValue(mModelClass));
                mKeys.add(newIndex, snapshot.getKey());
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(FirebaseError error) {
                Log.e("FirebaseListAdapter", "Listen was cancelled");
            }
        });
    }

    /**
     * Stops listening and empties the list.
     */
    public void cleanup() {
        // The listener is removed before the lists are cleared, so no later event refills them.
        // The showcase activities call this in onStop and build a new adapter in onStart.
        mRef.removeEventListener(mListener);
        mModels.clear();
        mKeys.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int i) {
        return mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id changes when rows ahead of it are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, so populateView must set every field it shows or the
        // previous model's values remain.
        if (view == null) {
            view = mInflater.inflate(mLayout, viewGroup, false);
        }
        populateView(view, mModels.get(i));
        return view;
    }

    /**
     * Binds one model to its row view.
     */
    protected abstract void populateView(View v, T model);
}
