/*
 * Feeds a RecyclerView with one row per VelnovelDevice, filling in each row's name, address and
 * status icon from the list the adapter holds. That list comes from the constructor or from
 * setDevices, and setDevices also redraws every row. Each row's view holder sends taps on the row
 * root and on its connect button to one OnRecyclerViewListener, passing the device found at the
 * row's current adapter position.
 */
package com.alpha.cnogamodule.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.cnogamodule.R;

import java.util.ArrayList;

/**
 * Shows a list of VelnovelDevice entries as rows. Taps on a row or on its connect button go to a
 * single listener.
 */
public class DeviceAdapter extends RecyclerView.Adapter
{
    /**
     * May be null, in which case getItemCount reports zero rows and no row is bound.
     */
    private ArrayList<VelnovelDevice> devices;

    public void setDevices(ArrayList<VelnovelDevice> devices)
    {
        this.devices = devices;
        // Rebinds every row, because the adapter cannot tell which entries of the new list differ
        // from the old one.
        notifyDataSetChanged();
    }

    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener)
    {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public DeviceAdapter(Context context, ArrayList<VelnovelDevice> devices)
    {
        // Only the application context is kept, so the adapter holds no reference to a particular
        // activity.
        this.context = context.getApplicationContext();
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, null);
        // Gives the inflated row the full width of its parent and the height of its own content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        // The row position indexes straight into the list, so the list must not shrink without a
        // setDevices call.
        VelnovelDevice device = devices.get(position);
        deviceHolder.address.setText(device.getAddress());
        deviceHolder.name.setText(device.getName());
        if (device.isAvailable())
            deviceHolder.status.setImageResource(R.mipmap.icon_device);
        else {
            deviceHolder.status.setImageResource(R.mipmap.icon_device);
        }
    }

    @Override
    public int getItemCount()
    {
        return devices == null? 0 : devices.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener
    {
        public ImageView status;
        public TextView name;
        public TextView address;
        public View root;
        public Button btConnect;


        public DeviceViewHolder(View view)
        {
            super(view);

            status = view.findViewById(R.id.device_status_iv);
            name = view.findViewById(R.id.device_name);
            address = view.findViewById(R.id.device_address_tv);
            btConnect = view.findViewById(R.id.bt_connect);

            root = view.findViewById(R.id.device_item_root);
            root.setOnClickListener(this);
            btConnect.setOnClickListener(this);
        }

        @Override public void onClick(View view)
        {
            // getAdapterPosition is negative while a row is being removed or its data change is
            // not yet laid out, and such taps are dropped.
            int position = getAdapterPosition();
            if (position < 0) return;
            if (onRecyclerViewListener == null) return;

            // Triggers click upwards to the adapter on click
            if (view.getId() == R.id.device_item_root || view.getId() == R.id.bt_connect) {

                // The bounds and null checks cover a list that has shrunk or holds a null entry.
                // Both tap targets report the same device.
                if (devices.size() > position && devices.get(position) != null) {
                    onRecyclerViewListener.onDeviceClick(devices.get(position));
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns the list, to learn which device the user picked.
     */
    public interface OnRecyclerViewListener
    {
        void onDeviceClick(VelnovelDevice device);
    }
}
