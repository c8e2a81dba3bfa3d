/*
 * Two static lookup maps keyed by the same three negative codes, -1, -2 and -100: one gives a
 * message and the other a constant name. Any other code yields null from get, and both maps stay
 * mutable after the static block fills them.
 */
package app.review;

import java.util.HashMap;

public
final
class
ReviewErrorCodes
   {
    public static final HashMap<Integer,String> ERROR_MESSAGES;
    public static final HashMap<Integer,String> ERROR_NAMES;






    static
       {
        ERROR_MESSAGES=new HashMap<Integer,String>();
        ReviewErrorCodes.ERROR_MESSAGES.put(-1,"The Play Store app is either not installed or not the official version.");
        ReviewErrorCodes.ERROR_MESSAGES.put(-2,"Call first requestReviewFlow to get the ReviewInfo.");
        ReviewErrorCodes.ERROR_MESSAGES.put(-100,"Retry with an exponential backoff. Consider filing a bug if fails consistently.");
        ERROR_NAMES=new HashMap<Integer,String>();
        ReviewErrorCodes.ERROR_NAMES.put(-1,"PLAY_STORE_NOT_FOUND");
        ReviewErrorCodes.ERROR_NAMES.put(-2,"INVALID_REQUEST");
        ReviewErrorCodes.ERROR_NAMES.put(-100,"INTERNAL_ERROR");
       }
   }
