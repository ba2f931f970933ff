/*
 * Shows the customer's points summary from the awarded, redeemed and available points in the host
 * activity's intent extras. Three buttons switch one number view between the three totals and
 * restyle themselves so that the clicked one looks selected. Below them, a pie chart shows the
 * three values. When all three are zero, the chart's card is removed and the "no data" text is
 * shown instead. The click listeners capture the final point strings, and the chart branch needs
 * all three extras to parse as integers.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String firstArg;
    private String secondArg;

    /**
     * Assigned only in the non-zero branch of onCreateView, so it stays null when all points are
     * zero.
     */
    private PieChart pieChart;
    TextView text;
    TextView text1;
    TextView NoData;
    /**
     * Points is bound to R.id.cardPoints and shows the selected total; points (R.id.points) is
     * only looked up and styled nowhere.
     */
    TextView Points;
    TextView points;

    Button btn1;
    Button btn2;
    Button btn3;


    /**
     * Set in onAttach only when the host implements HomeFragmentListener, and cleared in onDetach.
     */
    private HomeFragmentListener listener;


    public HomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Regular.ttf");
        Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Light.ttf");

        // The extras come from the activity's launching intent, not from the fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();

        // Declared final so that the anonymous click listeners below can capture these strings.
        final String awardedPoints = bundle.getString("AwardedPoints");
        final String redeemedPoints = bundle.getString("RedeemedPoints");
        final String availablePoints = bundle.getString("AvailablePoints");
        String loyaltyId = bundle.getString("LoyaltyId");
        String customerName = bundle.getString("Name");
        String mobileNumber = bundle.getString("mobileNumber");


        text = (TextView) view.findViewById(R.id.text);
        text1 = (TextView) view.findViewById(R.id.text1);
        NoData = (TextView) view.findViewById(R.id.NoData);
        Points = (TextView) view.findViewById(R.id.cardPoints);
        points = (TextView) view.findViewById(R.id.points);
        btn1 = (Button) view.findViewById(R.id.btn1);
        btn2 = (Button) view.findViewById(R.id.btn2);
        btn3 = (Button) view.findViewById(R.id.btn3);

        btn1.setTypeface(face1);
        btn2.setTypeface(face1);
        btn3.setTypeface(face1);
        Points.setTypeface(light);

        text.setTypeface(face);
        text1.setTypeface(face1);
        NoData.setTypeface(face);

        // The available points are shown first, the same value that btn1 shows when clicked.
        Points.setText(availablePoints);

        // Each button shows its own total: btn1 the available, btn2 the awarded and btn3 the
        // redeemed points. The clicked button gets the buttondefaulthome background with white
        // text, and the other two get buttonbghome with #021b79 text, so after any click exactly
        // one button is highlighted.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Points.setText(availablePoints);
                btn1.setBackgroundResource(R.drawable.buttondefaulthome);
                btn1.setTextColor(Color.parseColor("#ffffff"));
                btn2.setBackgroundResource(R.drawable.buttonbghome);
                btn2.setTextColor(Color.parseColor("#021b79"));
                btn3.setBackgroundResource(R.drawable.buttonbghome);
                btn3.setTextColor(Color.parseColor("#021b79"));
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Points.setText(awardedPoints);
                btn2.setBackgroundResource(R.drawable.buttondefaulthome);
                btn2.setTextColor(Color.parseColor("#ffffff"));
                btn1.setBackgroundResource(R.drawable.buttonbghome);
                btn1.setTextColor(Color.parseColor("#021b79"));
                btn3.setBackgroundResource(R.drawable.buttonbghome);
                btn3.setTextColor(Color.parseColor("#021b79"));
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Points.setText(redeemedPoints);
                btn3.setBackgroundResource(R.drawable.buttondefaulthome);
                btn3.setTextColor(Color.parseColor("#ffffff"));
                btn2.setBackgroundResource(R.drawable.buttonbghome);
                btn2.setTextColor(Color.parseColor("#021b79"));
                btn1.setBackgroundResource(R.drawable.buttonbghome);
                btn1.setTextColor(Color.parseColor("#021b79"));
            }
        });

        // INVISIBLE keeps the text's layout space; it becomes visible only in the all-zero branch
        // below.
        NoData.setVisibility(View.INVISIBLE);

        Log.d("AwardedPoints", awardedPoints);
        Log.d("RedeemedPoints", redeemedPoints);
        Log.d("AvailablePoints", availablePoints);
        Log.d("LoyaltyId", loyaltyId);
        Log.d("Name", customerName);
        Log.d("mobileNumber", mobileNumber);

        // Each extra must be a decimal integer string; parseInt throws NumberFormatException for
        // null or for text such as "12.5".
        int awarded = Integer.parseInt(awardedPoints);
        int redeemed = Integer.parseInt(redeemedPoints);
        int available = Integer.parseInt(availablePoints);


        // Without any points the chart is hidden and the "no data" text shown instead
        if (awarded == 0 && redeemed == 0 && available == 0) {

            // GONE removes the chart card from the layout, so the centred no-data text takes its
            // place.
            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            cardView.setVisibility(View.GONE);
            NoData.setVisibility(View.VISIBLE);
            NoData.setGravity(Gravity.CENTER);

        } else {
        pieChart = (PieChart) view.findViewById(R.id.chart);


            // The second Entry argument is the x index that pairs each value with the label at the
            // same position: 0 is "Rewarded" (awarded), 1 is "Redeemed" and 2 is "Available".
            ArrayList<Entry> entries = new ArrayList<>();
            entries.add(new Entry(awarded, 0));
            entries.add(new Entry(redeemed, 1));
            entries.add(new Entry(available, 2));

            ArrayList<String> labels = new ArrayList<String>();
            labels.add("Rewarded");
            labels.add("Redeemed");
            labels.add("Available");

            // The data set label is empty because the legend is turned off below.
            PieDataSet dataset = new PieDataSet(entries, "");
            PieData data = new PieData(labels, dataset);

            dataset.setValueTypeface(face);

            dataset.setValueTextColor(Color.WHITE);

            // The colours apply to the slices in entry order: the first to awarded, the second to
            // redeemed and the third to available.
            int[] MY_COLORS = {Color.rgb(220,40,30), Color.rgb(58,58,247), Color.rgb(0, 0, 255)};
            ArrayList<Integer> colors = new ArrayList<Integer>();

            for (int c : MY_COLORS) colors.add(c);

            dataset.setColors(colors);
            // A slice space of 0 draws the slices with no gap between them.
            dataset.setSliceSpace(0f);
            dataset.setValueTextSize(13f);

            pieChart.setDrawHoleEnabled(false);
            // A rotation angle of -90 degrees moves the first slice's start from the right edge to
            // the top.
            pieChart.setRotationAngle(-90);
            pieChart.getLegend().setEnabled(false);

            pieChart.setRotationAngle(-90);
            // Lets the user spin the chart by dragging.
            pieChart.setRotationEnabled(true);

            pieChart.setData(data);
            pieChart.setDescription(null);
            // Forces a redraw so the newly set data appears.
            pieChart.invalidate();
        }

        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeFragmentListener) {
            listener = (HomeFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment keeps no pointer to the activity after
        // detaching.
        listener = null;
    }

    /**
     * Has no methods; a host implements it only so that onAttach stores it as the listener.
     */
    public interface HomeFragmentListener {
    }
}
