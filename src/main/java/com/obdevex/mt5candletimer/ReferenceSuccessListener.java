/*
 * Renders a Realtime Database snapshot depth-first into one flat LinearLayout, and every child
 * adds a label. A child with children is labelled with its slash path, and a new listener sharing
 * the same layout renders its subtree. A leaf is labelled with its key and followed by a
 * single-line EditText holding its value, and pressing Done there writes the text back to that
 * leaf's own reference.
 */
package com.obdevex.mt5candletimer;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

/**
 * Shows the children of a snapshot in the layout: a parent as its path followed by its own
 * children, a leaf as its key and an editable value that is written back once confirmed.
 */
public class ReferenceSuccessListener implements OnSuccessListener<DataSnapshot> {
    private final Context context;
    private final String path;
    private final LinearLayout layout;
    private final DatabaseReference reference;

    public ReferenceSuccessListener(Context context, String path, LinearLayout layout,
                                    DatabaseReference reference) {
        this.context = context;
        this.path = path;
        this.layout = layout;
        this.reference = reference;
    }

    @Override
    public void onSuccess(DataSnapshot snapshot) {
        for (DataSnapshot child : snapshot.getChildren()) {
            DatabaseReference childReference = reference.child(child.getKey());
            // Paths grow by one key per level, e.g. path /settings and key limits give
            // /settings/limits.
            String childPath = path + "/" + child.getKey();
            TextView label = new TextView(context);
            layout.addView(label);
            if (child.hasChildren()) {
                label.setText(childPath);
                // The child snapshot is passed straight in, so the subtree needs no new read and
                // its rows land right after this label.
                new ReferenceSuccessListener(context, childPath, layout, childReference).onSuccess(child);
                continue;
            }
            label.setText(child.getKey());
            EditText value = new EditText(context);
            value.setSingleLine();
            value.setImeOptions(EditorInfo.IME_ACTION_DONE);
            value.setText(String.valueOf(child.getValue()));
            value.setOnEditorActionListener((view, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The text is stored as a String, so a leaf that held the number 5 is written
                    // back as the text 5.
                    childReference.setValue(view.getText().toString());
                }
                return false;
            });
            layout.addView(value);
        }
    }
}
