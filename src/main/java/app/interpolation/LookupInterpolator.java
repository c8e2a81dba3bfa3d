/*
 * Keeps the caller's array and spaces its entries evenly from input 0 to 1, one step apart.
 */
package app.interpolation;

import app.math.MathUtils;

import android.view.animation.Interpolator;

// Interpolates linearly between evenly spaced values of a lookup table.
public
abstract
class
LookupInterpolator
    implements Interpolator
   {
    public
    final
    float[] values;
    public
    final
    float step;








    public
    LookupInterpolator(final float[] values)
       {
        this.values=values;
        this.step=1f/(values.length-1);
       }


    @Override
    public
    final
    float getInterpolation(final float input)
       {
        // The ends return exactly 0 or 1, not the table's first or last entry.
        if(input>=1f)
           {
            return 1f;
           }
        else
        if(input<=0f)
           {
            return 0f;
           }
        else
           {
            float[] values;
            final int min;
            final float step;
            final float start;
            values=this.values;
            // Example: five values (step 0.25) and input 0.6 give index 2 and a local fraction of
            // 0.4 between values[2] and values[3]. Capping at length-2 keeps min+1 valid.
            min=Math.min((int)(input*(values.length-1)),values.length-2);
            step=this.step;
            start=values[min];
            return MathUtils.interpolate(values[min+1],start,(input-min*step)/step,start);
           }
       }
   }
