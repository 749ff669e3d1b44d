/*
 * Lists the institutes passed in the "inst_details" intent extra, each row with a logo, a checkbox
 * and buttons for a profile and for a single enquiry. Checkbox changes add or remove institute ids
 * in a shared set that holds at most five ids. The "enquiry all" button is visible only while more
 * than one id is selected. Tapping it joins the ids with commas and sends them, with the incoming
 * "course" extra, to InstituteEnquire.
 */
package com.nortazo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.edudiscussion.UniProfileActivity;
import com.nortazo.model.InstituteDetails;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class InstituteDetailListActivity extends AppCompatActivity {

    private static final String TAG = InstituteDetailListActivity.class.getSimpleName();

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;
    private List<InstituteDetails> instituteDetailsList;
    /**
     * Selected institute ids, shared by every row's checkbox listener and the enquiry-all button.
     * Being a HashSet, it ignores duplicates, and the joined string follows hash order, not the
     * order of ticking.
     */
    private HashSet<String> selectedInstituteIdsSet = new HashSet<>();
    private Button enquiryAllBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_des_list);

        // The extra must be a serializable list of InstituteDetails and must be present, because
        // the next line calls toString on it.
        instituteDetailsList = (List<InstituteDetails>) getIntent().getSerializableExtra("inst_details");
        Log.d(TAG, "onCreate:  institute details  :" + instituteDetailsList.toString());

        recyclerView = findViewById(R.id.inst_details_recycler);
        enquiryAllBtn = findViewById(R.id.btn_enquiry_all);

        // Hidden at start because no institute is selected yet; only the checkbox listener shows
        // it again.
        enquiryAllBtn.setVisibility(View.GONE);


        recyclerView.setHasFixedSize(true);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new InstituteDesListAdapter(instituteDetailsList));


        enquiryAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds "id," for each selected id and then trims the last comma, for example ids
                // a and b give "a,b," and then "a,b".
                String item = "";
                Iterator<String> stringIterator = selectedInstituteIdsSet.iterator();
                while (stringIterator.hasNext()) {
                    item = item.concat(stringIterator.next() + ",");
                    Log.d(TAG, "onClick: " + item);

                }

                // An empty string means nothing was selected, so a toast is shown and no screen
                // opens.
                if (!item.isEmpty()) {
                    // remove trailing ','
                    item = item.substring(0, item.length() - 1);
                    Intent intent = new Intent(InstituteDetailListActivity.this, InstituteEnquire.class);
                    intent.putExtra("course", getIntent().getStringExtra("course"));
                    intent.putExtra("institute_ids", item);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                } else {
                    Toast.makeText(InstituteDetailListActivity.this, R.string.select_institute, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the backward slide, instead of the default back transition.
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);


    }

    /**
     * Binds each InstituteDetails to a row and wires its checkbox and buttons, using the list
     * given to the constructor.
     */
    private class InstituteDesListAdapter extends RecyclerView.Adapter<InstituteDesListAdapter.ViewHolder> {
        List<InstituteDetails> institutes;

        public InstituteDesListAdapter(List<InstituteDetails> institutesList) {
            this.institutes = institutesList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inst_detail_list_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.text1.setText(institutes.get(position).getInstName());

            // A null or empty logo URL gets the bundled placeholder; otherwise ImageLoader
            // displays the image from the URL in the row's view.
            if (institutes.get(position).getLogo() == null || institutes.get(position).getLogo().isEmpty())
                holder.logo.setImageResource(R.drawable.ic_inst);
            else
                ImageLoader.getInstance().displayImage(institutes.get(position).getLogo(), holder.logo);

            // A recycled row shows the tick of the institute it now holds, not of the last one.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(selectedInstituteIdsSet.contains(institutes.get(position).getInstId()));
            // Attached only after setChecked, so restoring a recycled row's tick is not reported
            // as a user change and does not alter the set.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Adds an id only while fewer than five are selected; ticking a sixth
                        // calls setChecked(false), which runs this listener again with isChecked
                        // false and removes an id that was never added.
                        if (selectedInstituteIdsSet.size() < 5) {
                            selectedInstituteIdsSet.add(institutes.get(position).getInstId());
                        } else {
                            buttonView.setChecked(false);
                            Toast.makeText(InstituteDetailListActivity.this, R.string.limit_reached, Toast.LENGTH_SHORT).show();
                        }
                    } else
                        selectedInstituteIdsSet.remove(institutes.get(position).getInstId());

                    // Needs at least two selections, for example one ticked institute keeps the
                    // button hidden and is enquired through its own row button.
                    if (selectedInstituteIdsSet.size() > 1) {
                        Log.d(TAG, "onCheckedChanged: visible");
                        enquiryAllBtn.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "onCheckedChanged: gone");
                        enquiryAllBtn.setVisibility(View.GONE);
                    }
                }
            });
            holder.microBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InstituteDetailListActivity.this, UniProfileActivity.class);
                    // The profile screen gets both the institute hash and the institute id, plus
                    // the course passed to this screen.
                    intent.putExtra("inst_id", institutes.get(position).getInstHash());
                    intent.putExtra("src", "NearByInstitute");
                    intent.putExtra("course", getIntent().getStringExtra("course"));
                    intent.putExtra("institute_id", institutes.get(position).getInstId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                }
            });

            holder.enquireBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InstituteDetailListActivity.this, InstituteEnquire.class);
                    intent.putExtra("course", getIntent().getStringExtra("course"));
                    // A single id with no comma, in the same extra that the enquiry-all button
                    // fills with a joined list.
                    intent.putExtra("institute_ids", institutes.get(position).getInstId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The list must not be null, since its size is read directly.
            return institutes.size();
        }


        /**
         * Holds the row's name, logo, checkbox and two buttons, looked up once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView text1;
            private Button microBtn, enquireBtn;
            private CheckBox checkbox;
            private ImageView logo;

            public ViewHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(R.id.textViewName);
                microBtn = itemView.findViewById(R.id.btnMicro);
                enquireBtn = itemView.findViewById(R.id.btnEnquire);
                checkbox = itemView.findViewById(R.id.checkbox);
                logo = itemView.findViewById(R.id.imageView);


            }
        }
    }
}
