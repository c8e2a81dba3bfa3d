package app.io;

// The Facebook SDK branch that was merged into app.listeners2.ActionRunnable; no app code
// reaches it, so it stays out of the build.
final class ActionRunnableLibraryPart {
  public final Object target = null;

  public void run() {
    switch (0) {
      default -> {
        com.facebook.k_2.b_2 callback = (com.facebook.k_2.b_2) target;
        callback.a();
      }
    }
  }
}
