package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

/**
 * Confirmation dialog for removing a product. onCreateView reads the product from the arguments
 * under "data"; confirm hands it to ConfirmListener and closes, and a tap on the root just closes.
 */
public class RemoveProductTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Null until onCreateView has read it from the arguments.
     */
    private Product product;
    private ConfirmListener confirmListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (product != null && confirmListener != null) {
                    // With a product present, the listener is called only if it was set; it is not
                    // kept when the dialog is recreated.
                    confirmListener.onConfirm(product);
                }
                // Dismissal happens either way, so confirming without a product or listener simply
                // closes.
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remove_product_tip_fragment_layout, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.setOnClickListener(this);
        // Requires an arguments bundle set before the view is created; getArguments() returning
        // null would throw here.
        product = getArguments().getParcelable("data");
        return view;
    }

    /**
     * Held only in this field, so it must be set on each instance before confirm is tapped.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm(Product product);
    }
}
