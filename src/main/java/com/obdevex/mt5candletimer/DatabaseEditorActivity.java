/*
 * Reads the whole Firebase Realtime Database once from its root and hands the result to a
 * ReferenceSuccessListener together with the root layout and the reference.
 */
package com.obdevex.mt5candletimer;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import base.BaseActivity;

public class DatabaseEditorActivity extends BaseActivity {

    public LinearLayout rootLayout;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_editor);

        rootLayout = findViewById(R.id.layoutRoot);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        // get() is a single read, so changes made on the server later are not delivered through
        // this call.
        databaseReference.get().addOnSuccessListener(new ReferenceSuccessListener(this, "",
                rootLayout, databaseReference));


    }
}
