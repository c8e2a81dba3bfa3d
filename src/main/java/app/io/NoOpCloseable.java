/*
 * Shared Closeable whose close does nothing, usable wherever a Closeable is required.
 */
package app.io;

import java.io.Closeable;

public
final
class
NoOpCloseable
    implements Closeable
   {
    public static final NoOpCloseable NO_OP=new NoOpCloseable();


    @Override
    public
    final
    void close()
       {
       }
   }
