/*
 * RecyclerView subclass whose three constructors pass their arguments unchanged to the superclass.
 * The only change in behaviour is in stopScroll.
 */
package menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that swallows a NullPointerException thrown from stopScroll().
 */
public class HotFixRecyclerView extends RecyclerView{

    public HotFixRecyclerView(Context context){
        super(context);
    }

    public HotFixRecyclerView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public HotFixRecyclerView(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
    }

    @Override
    public void stopScroll(){
        // Only a NullPointerException is caught; any other exception from the superclass still
        // reaches the caller.
        try{
            super.stopScroll();
        }catch(NullPointerException e){
            //ignore
        }
    }
}
