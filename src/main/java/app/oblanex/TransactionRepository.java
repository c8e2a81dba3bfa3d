/*
 * Keeps two untyped fields, database and context, and each interface method casts them to the
 * types it needs, so which methods work depends on the constructor used. Built with a Context, it
 * lazily supplies a cache directory. Built with a registry and a Bundle, it checks a session
 * bundle against the registry and returns a Boolean. Built with a ChuckerDatabase_Impl, it runs
 * the transactions-table queries and deletion.
 */
package app.oblanex;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.RemoteException;

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase_Impl;
import com.google.android.gms.internal.ads.Jl;
import com.google.android.gms.internal.ads.Ll;
import com.google.android.gms.internal.ads.Ng;
import com.google.android.gms.internal.ads.Tm;
import com.google.android.gms.internal.ads.ci;
import com.google.android.gms.internal.ads.v3_2;
import com.google.android.gms.internal.ads.xl;

import app.ads.TransactionObserver;
import app.async.CancellableTask;
import app.async.DefaultScope;
import app.async.Dispatcher;
import app.async.DispatcherExecutor;
import app.async.Disposable;
import app.async.ExecutorDispatcher;
import app.async.Incomplete;
import app.async.LaunchedJob;
import app.async.NoHandle;
import app.callbacks.SuspendCallback;
import app.context.ContextElements;
import app.dao.CursorQueryCallable;
import app.db.Database;
import app.db.LiveQuery;
import app.db.QueryCancellation;
import app.db.QueryTask;
import app.db.SqlQuery;
import app.db.TransactionElement;
import app.errors.EngineException;
import app.http.NetworkUtils;
import app.measurement.FindTransactionCallable;
import app.measurement.SearchTransactionsCallable;
import app.messages.Message;
import app.model.BundleKeys;
import app.runtime.Launcher;
import app.runtime.NullChecks;
import app.statements.TransactionStatement;
import app.status.StatusRules;
import app.suspend.SuspendFrame;
import app.transactions.SortedTransactionsCallable;
import app.transactions.TransactionListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TransactionRepository implements ResultSupplier, v3_2, Ll, TransactionObserver, TransactionListener {

    /**
     * Not final because zza_3 fills it lazily; depending on the constructor it holds the registry,
     * the database or a callback object.
     */
    public Object database;
    public final Object context;

    public TransactionRepository(Context context) {
        this.context = context;
        this.database = null;
    }

    @Override
    public File zza_3() {
        // The first call creates a File for the "volley" folder under the cache directory and
        // keeps it, so later calls return the same object; the folder itself is not created here.
        if (((File) database) == null) {
            database = new File(((Context) context).getCacheDir(), "volley");
        }
        return (File) database;
    }

    @Override
    public Object supply() {
        PackRegistry sessionManager = (PackRegistry) this.database;
        Bundle bundle = (Bundle) this.context;
        // A session_id of 0, or one missing from the registry, yields TRUE, and a record with
        // status 6 yields FALSE. Otherwise the bundle must list at least one pack, and the result
        // is the negation of StatusRules.check on the record's status and the status stored under
        // the BundleKeys key for the first pack.
        int sessionId = bundle.getInt("session_id");
        if (sessionId == 0) {
            return Boolean.TRUE;
        }

        HashMap sessions = sessionManager.sessions;
        if (!sessions.containsKey(sessionId)) {
            return Boolean.TRUE;
        }

        SessionRecord sessionData = (SessionRecord) sessions.get(sessionId);
        if (sessionData.session.status == 6) {
            return Boolean.FALSE;
        }

        List packNames = bundle.getStringArrayList("pack_names");
        if (packNames == null || packNames.isEmpty()) {
            throw new ExtractionException("Session without pack received.");
        }

        int packStatus = bundle.getInt(BundleKeys.forPack("status", (String) packNames.get(0)));
        return !StatusRules.check(sessionData.session.status, packStatus);
    }

    @Override
    public LiveQuery getAllTransactionsSorted() {
        // The first argument to acquire equals the number of ? placeholders bound, here none. Rows
        // come newest first by requestDate.
        SqlQuery query = SqlQuery.acquire(0, "SELECT id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, requestPayloadSize, responsePayloadSize, error FROM transactions ORDER BY requestDate DESC");
        SortedTransactionsCallable callable = new SortedTransactionsCallable(this, query);
        return ((ChuckerDatabase_Impl) database).tracker.createLiveData(new String[]{"transactions"}, false, callable);
    }


    public TransactionRepository(Object db, Object ctx) {
        this.database = db;
        this.context = ctx;
    }

    @Override
    public void zza() {
        // Works only with the two-argument constructor's types. database must be a Jl, which
        // receives the EngineException through d, and context an Ng, on which c is then called;
        // any other types fail with ClassCastException.
        Jl callback = (Jl) this.database;
        EngineException error = new EngineException("Unable to obtain a JavascriptEngine.");
        callback.d(error);

        Ng handler = (Ng) this.context;
        handler.c();
    }

    public TransactionRepository(ChuckerDatabase_Impl records) {
        this.database = records;
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.context = new TransactionStatement(records, 1);
        new AtomicBoolean(false);
    }


    @Override
    public void sendMessage(Message messageObj) {
        // A RemoteException from m is passed to xl.e with an empty message and is not rethrown to
        // the caller.
        try {
            ci statusUpdater = (ci) this.database;
            statusUpdater.m(messageObj.unwrap());
        } catch (RemoteException e) {
            xl.e("", e);
        }
    }

    @Override
    public LiveQuery findTransactionById(long id) {
        SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM transactions WHERE id = ?");
        query.bindLong(1, id);

        FindTransactionCallable callable = new FindTransactionCallable(2, this, query);

        return ((ChuckerDatabase_Impl) this.database).tracker.createLiveData(new String[]{"transactions"}, false, callable);
    }

    @Override
    public LiveQuery searchTransactions(String str, String str2) {
        SqlQuery query = SqlQuery.acquire(2, "SELECT id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, requestPayloadSize, responsePayloadSize, error FROM transactions WHERE responseCode LIKE ? AND path LIKE ? ORDER BY requestDate DESC");

        // A null filter binds SQL NULL, and LIKE against NULL is never true, so a null argument
        // returns no rows. No % wildcards are added here, so each argument is matched exactly as
        // given.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }

        if (str2 == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, str2);
        }

        SearchTransactionsCallable callable = new SearchTransactionsCallable(this, query);

        return ((ChuckerDatabase_Impl) this.database).tracker.createLiveData(new String[]{"transactions"}, false, callable);
    }

    @Override
    public Object deleteAllTransactions(SuspendCallback callback) {
        Tm callable = new Tm(1, this);
        return NetworkUtils.runInTransaction((ChuckerDatabase_Impl) this.database, callable, callback);
    }

    @Override
    public Object getAllTransactions(SuspendFrame frame) {
        SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM transactions");

        CancellationSignal signal = new CancellationSignal();
        CursorQueryCallable callable = new CursorQueryCallable(this, query, 1);
        Database db = (ChuckerDatabase_Impl) this.database;
        Object result;
        // If the database is open and already inside a transaction, the callable runs directly on
        // the calling thread inside that transaction; otherwise it is dispatched.
        if (db.isOpen() && db.inTransaction()) {
            result = callable.call();
        } else {
            ContextElements coroutineContext = frame.context;
            NullChecks.checkNotNull(coroutineContext);
            TransactionElement transactionElement = coroutineContext.get(TransactionElement.KEY);
            Map<String, Object> backingFieldMap = db.backingFieldMap;
            NullChecks.checkNotNullValue(backingFieldMap, "backingFieldMap");
            // The ExecutorDispatcher wrapping queryExecutor is created once and cached in
            // backingFieldMap under "QueryDispatcher", so later calls reuse it.
            Object queryDispatcher = backingFieldMap.get("QueryDispatcher");
            if (queryDispatcher == null) {
                Executor queryExecutor = db.queryExecutor;
                NullChecks.checkNotNullValue(queryExecutor, "queryExecutor");
                boolean isDispatcherExecutor = queryExecutor instanceof DispatcherExecutor;
                queryDispatcher = new ExecutorDispatcher(queryExecutor);
                backingFieldMap.put("QueryDispatcher", queryDispatcher);
            }
            Dispatcher dispatcher = (Dispatcher) queryDispatcher;

            CancellableTask task = new CancellableTask<>(NetworkUtils.getIntercepted(frame));
            Disposable handle = task.installParentHandle();
            // If a parent handle was installed but the task is no longer Incomplete, the handle is
            // disposed and replaced by NoHandle.
            if (handle != null && !(CancellableTask.STATE.get(task) instanceof Incomplete)) {
                handle.dispose();
                CancellableTask.HANDLE.set(task, NoHandle.INSTANCE);
            }

            LaunchedJob job = Launcher.launch(DefaultScope.INSTANCE, dispatcher,
                    new QueryTask(task, null, dispatcher, callable, signal), 2);
            // Cancelling the task triggers QueryCancellation with the launched job, the callable
            // and the CancellationSignal.
            task.onCancel(new QueryCancellation(job, dispatcher, callable, signal));
            result = task.getResult();
        }
        return result;
    }


}
