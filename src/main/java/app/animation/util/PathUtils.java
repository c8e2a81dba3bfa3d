/*
 * Path and canvas helpers for animation drawing. ThreadLocal scratch objects give each thread its
 * own PathMeasure, two Paths and a four-float buffer, and trimPath and getMatrixScale reuse them
 * on every call. trimPath turns fractions into distances, wraps them around the path length with
 * PointMath.wrapModulo and overwrites the path with one or two segments.
 */
package app.animation.util;

import app.perf.PerfTrace;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

public
final
class
PathUtils
   {
    public static final ThreadLocal<PathMeasure> PATH_MEASURE_LOCAL=new ThreadLocal<PathMeasure>()
       {
        @Override
        public
        final
        PathMeasure initialValue()
           {
            return new PathMeasure();
           }
       };
    public static final ThreadLocal<Path> PATH_LOCAL=new ThreadLocal<Path>()
       {
        @Override
        public
        final
        Path initialValue()
           {
            return new Path();
           }
       };
    public static final ThreadLocal<Path> PATH_LOCAL_2=new ThreadLocal<Path>()
       {
        @Override
        public
        final
        Path initialValue()
           {
            return new Path();
           }
       };
    public static final ThreadLocal<float[]> MATRIX_POINTS_LOCAL=new ThreadLocal<float[]>()
       {
        @Override
        public
        final
        float[] initialValue()
           {
            return new float[4];
           }
       };
    public static final float HALF_SQRT_2=(float)(Math.sqrt(2.0)/2.0);


    // Trims the path to the given start/end fractions, shifted by the offset fraction.
    public static
    void trimPath(final Path path,final float startFraction,final float endFraction,final float offsetFraction)
       {
        final
        PathMeasure pathMeasure;
        final
        Path path2;
        final
        Path path3;
        final
        float length;
        float start;
        float end;
        final
        float offset;
        pathMeasure=PathUtils.PATH_MEASURE_LOCAL.get();
        path2=PathUtils.PATH_LOCAL.get();
        path3=PathUtils.PATH_LOCAL_2.get();
        pathMeasure.setPath(path,false);
        length=pathMeasure.getLength();
        // The path is left as is when the fractions are exactly 1 and 0, when its length is under
        // one unit, or when the span is within 0.01 of the whole length. The length check also
        // keeps wrapModulo's divisor at least 1.
        if((startFraction==1f && endFraction==0f) || length<1f || Math.abs(endFraction-startFraction-1f)<0.01)
           {
            PerfTrace.endSection();
           }
        else
           {
            final
            float startLength;
            startLength=startFraction*length;
            // Ordering the two distances lets reversed fractions still give a forward range.
            start=Math.min(startLength,endFraction*length);
            end=Math.max(startLength,endFraction*length);
            offset=length*offsetFraction;
            start+=offset;
            end+=offset;
            // Example: length 100, offset 0.5 and fractions 0.6 and 0.9 give 110 and 140, which
            // wrap to 10 and 40.
            if(start>=length && end>=length)
               {
                start=PointMath.wrapModulo(start,length);
                end=PointMath.wrapModulo(end,length);
               }
            if(start<0f)
               {
                start=PointMath.wrapModulo(start,length);
               }
            if(end<0f)
               {
                end=PointMath.wrapModulo(end,length);
               }
            // Equal bounds leave nothing to draw, so the path is emptied.
            if(start==end)
               {
                path.reset();
                PerfTrace.endSection();
               }
            else
               {
                // A start past the end becomes negative so the range crosses the path's origin;
                // for example, 80 and 30 become -20 and 30.
                if(start>=end)
                   {
                    start-=length;
                   }
                path2.reset();
                pathMeasure.getSegment(start,end,path2,true);
                // getSegment pins distances to 0..length. For example, 70..140 on length 100 first
                // yields 70..100, and this branch adds 0..40 after it.
                if(end>length)
                   {
                    path3.reset();
                    pathMeasure.getSegment(0f,end%length,path3,true);
                    path2.addPath(path3);
                   }
                else
                if(start<0f)
                   {
                    // For -20..30 the first segment covered 0..30, and this branch appends
                    // 80..100.
                    path3.reset();
                    pathMeasure.getSegment(start+length,length,path3,true);
                    path2.addPath(path3);
                   }
                // path2 and path3 must be distinct scratch paths, because path3 is added into
                // path2 before the result replaces the input.
                path.set(path2);
                PerfTrace.endSection();
               }
           }
       }


    public static
    void closeQuietly(final Closeable closeable)
       {
        // Null is a no-op, and RuntimeExceptions from close still propagate.
        if(closeable!=null)
           {
            try
               {
                closeable.close();
               }
            catch(RuntimeException ex)
               {
                throw ex;
               }
            catch(Exception ex2)
               {
                // other close failures are ignored
               }
           }
       }


    public static
    float getScreenDensity()
       {
        return Resources.getSystem().getDisplayMetrics().density;
       }


    public static
    float getMatrixScale(final Matrix matrix)
       {
        final
        float[] array;
        array=PathUtils.MATRIX_POINTS_LOCAL.get();
        array[0]=0f;
        array[1]=0f;
        // Maps the origin and a unit diagonal vector. A uniform scale of 2 gives hypot 2, and any
        // translation cancels out because both points shift equally.
        array[3]=array[2]=PathUtils.HALF_SQRT_2;
        matrix.mapPoints(array);
        return (float)Math.hypot(array[2]-array[0],array[3]-array[1]);
       }


    public static
    void saveLayer(final Canvas canvas,final RectF rectF,final Paint paint)
       {
        canvas.saveLayer(rectF,paint);
        PerfTrace.endSection();
       }
   }
