/*
 * Warnings go to Android's log with the tag "LOTTIE", and the static set in OnceMessageCache
 * remembers each text so that both warn overloads drop repeats.
 */
package app.animation.util;

import android.util.Log;

import java.util.HashSet;

// Logs each distinct warning only once.
public
final
class
WarningLogger
   {
    public static final OnceMessageCache cache=new OnceMessageCache();


    public static
    void warmUp()
       {
        WarningLogger.cache.getClass();
       }


    public static
    void warn(final String s)
       {
        WarningLogger.cache.getClass();
        final
        HashSet<String> messages;
        messages=OnceMessageCache.messages;
        // Only the text is the key, so a repeat carrying a different Throwable is dropped as well.
        if(!messages.contains(s))
           {
            Log.w("LOTTIE",s,null);
            messages.add(s);
           }
       }


    public static
    void warn(final String s,final Throwable t)
       {
        WarningLogger.cache.getClass();
        final
        HashSet<String> messages;
        messages=OnceMessageCache.messages;
        if(!messages.contains(s))
           {
            Log.w("LOTTIE",s,t);
            messages.add(s);
           }
       }
   }
