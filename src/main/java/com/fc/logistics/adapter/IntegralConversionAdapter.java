/*
 * Lists conversion offers held as maps of fields, showing each offer's image, cash amount,
 * description and points. Taps on an offer's convert button are reported to a listener. Each row
 * reads the keys img, money, describe and integral, so each map needs all four with non-null
 * values. The listener must be set through setOnItemClickListener before any button is tapped,
 * since the click handler calls it directly.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.utils.HttpUtil;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class IntegralConversionAdapter extends BaseAdapter {
    private List<Map<String, Object>> data;
    private Context context;
    /**
     * Shared loader from ImageLoader.getInstance; it fetches and sets the icon for each row.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public IntegralConversionAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        /**
         * 点击监听
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.item_integral_conversion,null);
        ImageView iic_iv_ico = ButterKnife.findById(view,R.id.iic_iv_ico);
        TextView iic_tv_money = ButterKnife.findById(view,R.id.iic_tv_money);
        TextView iic_tv_explain = ButterKnife.findById(view,R.id.iic_tv_explain);
        TextView iic_tv_integral = ButterKnife.findById(view,R.id.iic_tv_integral);
        final TextView iic_tv_conversion = ButterKnife.findById(view, R.id.iic_tv_conversion);
        Map<String, Object> map = data.get(i);
        // The img value is turned into a full address by HttpUtil.getImgUrl before loading. The
        // money value gets the cash suffix, so 50 becomes 50元现金.
        imageLoader.displayImage(HttpUtil.getImgUrl(map.get("img").toString()), iic_iv_ico);
        iic_tv_money.setText(map.get("money").toString() + "元现金");
        iic_tv_explain.setText(map.get("describe").toString());
        iic_tv_integral.setText(map.get("integral").toString());
        iic_tv_conversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the button itself and the row index captured when the row was built.
                onItemClickListener.onItemClick(iic_tv_conversion,i);
            }
        });
        return view;
    }
}
