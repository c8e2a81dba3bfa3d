/*
 * Static float, point and key-path helpers for the animation code. The integer floor modulo serves
 * PathUtils.trimPath when it wraps trim distances, and the key-path helper adds to the caller's
 * results list only on a name match.
 */
package app.animation.util;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import app.keypath.KeyPath;
import app.math.MathUtils;

import android.graphics.PointF;

import java.util.ArrayList;

public
final
class
PointMath
   {
    public static final PointF TEMP_POINT=new PointF();


    public static
    float clamp(final float value,final float min,final float max)
       {
        // If min exceeds max, min wins.
        return Math.max(min,Math.min(max,value));
       }


    public static
    float lerp(final float start,final float end,final float fraction)
       {
        return MathUtils.interpolate(end,start,fraction,start);
       }


    public static
    PointF add(final PointF pointF,final PointF pointF2)
       {
        return new PointF(pointF.x+pointF2.x,pointF.y+pointF2.y);
       }


    // Floor modulo of the integer parts of both values.
    public static
    int wrapModulo(final float value,final float divisor)
       {
        final int n3;
        final int n4;
        n3=(int)value;
        n4=(int)divisor;
        // Example: -3.7 and 5.2 become -3 and 5, which differ in sign, and -3%5 is -3, so the
        // quotient drops to -1 and the result is 2. A divisor below 1 in size throws
        // ArithmeticException.
        return n3-n4*((n3^n4)<0 && n3%n4!=0 ? n3/n4-1 : n3/n4);
       }


    public static
    void addMatchingKeyPath(final KeyPath pattern,final int depth,final ArrayList<KeyPath> results,final KeyPath prefix,final KeyPathElementContent content)
       {
        final
        String name;
        final
        KeyPath extended;
        final
        KeyPath resolved;
        // prefix.getClass() is reached only on a match, and it throws there if prefix is null.
        if(pattern.matches(depth,content.getName()))
           {
            name=content.getName();
            prefix.getClass();
            extended=new KeyPath(prefix);
            extended.keys.add(name);
            resolved=new KeyPath(extended);
            resolved.resolvedContent=content;
            results.add(resolved);
           }
       }
   }
