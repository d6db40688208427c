package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvemex.purchase.activivty.GlobalActivity;
import com.norvemex.purchase.activivty.GoodsTypeActivity;
import com.norvemex.purchase.activivty.Today_saleActivity;
import com.norvemex.purchase.adapter.Hpa_Fragment_adapter;
import com.norvemex.purchase.entity.hpaBean;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} subclass.
 * Use the {@link Hpa_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Hpa_Fragment extends Fragment {
    private static final String TAG = "Hpa_Fragment";
    private RecyclerView recyclerView_hpa;
    private List<hpaBean> hpaBeanList;
    private hpaBean hpaBean;
    private Hpa_Fragment_adapter hpa_fragment_adapter;
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * imgs and names are parallel arrays read with the same index, so names needs at least as many
     * entries as imgs or initData throws ArrayIndexOutOfBoundsException. Their order also fixes
     * which click position opens which screen.
     */
    int[] imgs = {R.drawable.goodtype, R.drawable.world, R.drawable.ling, R.drawable.duib};
    String[] names = {"商品分类", "全球优选", "0元领", "粉丝夺宝"};
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Hpa_Fragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static Hpa_Fragment getInstance() {
        return new Hpa_Fragment();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Hpa_Fragment.
     */
    // TODO: Rename and change types and number of parameters
    public static Hpa_Fragment newInstance(String param1, String param2) {
        Hpa_Fragment fragment = new Hpa_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hpa_, container, false);
        // initData uses recyclerView_hpa, so it has to be called after this lookup.
        recyclerView_hpa = (RecyclerView) view.findViewById(R.id.hpa_recyclerview);
        initData();
        return view;
    }

    public void initData() {
        // The span count is the number of entries, so all entries fit in one row (four columns
        // today).
        recyclerView_hpa.setLayoutManager(new GridLayoutManager(getActivity(), imgs.length));
        hpaBeanList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            hpaBean = new hpaBean(imgs[i], names[i]);
            hpaBeanList.add(hpaBean);
        }
        hpa_fragment_adapter = new Hpa_Fragment_adapter(hpaBeanList, getActivity());
        recyclerView_hpa.setAdapter(hpa_fragment_adapter);
        //设置点击事件

        hpa_fragment_adapter.setOnItemClickListener(new Hpa_Fragment_adapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                // The position is the index into imgs/names. Positions 0 to 2 open an activity and
                // 3 only shows a toast. If the arrays are reordered, these cases have to be
                // reordered too.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), GoodsTypeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), GlobalActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), Today_saleActivity.class));
                        break;
                    case 3:
                        Toast.makeText(getActivity(), "暂未开通,敬请期待", Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, so onButtonPressed does nothing until it is set
        // again.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }
}
