package app.animation.util;

import java.util.HashSet;

/**
 * Nothing in this class removes entries, so the set grows by one per distinct message.
 */
public
final
class
OnceMessageCache
   {
    // Messages that have already been logged.
    public static final HashSet<String> messages=new HashSet<String>();
   }
