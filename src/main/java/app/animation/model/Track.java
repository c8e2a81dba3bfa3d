/*
 * Holds a track's header, item list, owner and label in final fields that the constructor assigns
 * once; the list reference is stored as given.
 */
package app.animation.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public
final
class
Track
   {
    public static final int NONE=0;
    public final TrackHeader header;
    public final List<TrackItem> items;
    public final TrackOwner owner;
    public final String label;


    static
       {
        Collections.unmodifiableList(new ArrayList<>());
       }


    public
    Track(final TrackHeader header,final List<TrackItem> items,final TrackOwner owner,final String label)
       {
        super();
        this.header=header;
        this.items=items;
        this.owner=owner;
        this.label=label;
       }


    /**
     * Mutable counterpart exposing the same four values as public fields, with no method here that
     * produces a Track.
     */
    public static final
    class Builder
       {
        public TrackHeader header;
        public ArrayList items;
        public TrackOwner owner;
        public String label;
       }
   }
