/*
 * Checks under Robolectric how a zzb built with a descriptor handles binder transactions. It uses
 * an anonymous subclass whose dispatchTransaction records the code it gets and writes back twice
 * the int it reads. One test sends three transactions in order: the framework's
 * INTERFACE_TRANSACTION, a code-7 call with the matching interface token, and a code-8 call with a
 * foreign token. After each one, the dispatched field shows which calls reached the subclass.
 */
package com.google.android.gms.internal.stable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class zzbTest {
    private static final String DESCRIPTOR = "com.example.IStable";
    /**
     * -1 means no transaction has reached dispatchTransaction yet, and the asserts compare against
     * it after each call.
     */
    private int dispatched = -1;

    private final zzb binder = new zzb(DESCRIPTOR) {
        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            dispatched = code;
            reply.writeInt(data.readInt() * 2);
            return true;
        }
    };

    // Binder's own codes, the descriptor check and the dispatch to the subclass.
    @Test
    public void dispatchesTransactions() throws RemoteException {
        assertSame(binder, binder.asBinder());
        assertSame(binder, binder.queryLocalInterface(DESCRIPTOR));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface query is answered with the descriptor without reaching the subclass, so
        // dispatched stays -1.
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
        assertEquals(-1, dispatched);

        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(21);
        // Rewinds the parcel so the receiver reads the token first, then the 21.
        data.setDataPosition(0);
        assertTrue(binder.transact(7, data, reply, 0));
        assertEquals(7, dispatched);
        reply.setDataPosition(0);
        // The subclass doubles the 21, giving 42.
        assertEquals(42, reply.readInt());

        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("com.example.IOther");
        binder.transact(8, data, reply, 0);
        // The foreign token is stopped before dispatch, so dispatched still holds the earlier 7.
        // The test expects the refusal to be written into reply and rethrown as a
        // SecurityException by readException.
        assertEquals(7, dispatched);
        try {
            reply.readException();
            fail("foreign descriptor accepted");
        } catch (SecurityException expected) {
        }
    }
}
