/*
 * Carries calls from the engine to a listener across processes through Binder. A caller gets an
 * EqualizerCallback from asInterface. In the listener's own process that is the Stub object
 * itself, and calls run directly. Elsewhere it is a StubProxy, which writes the interface token
 * and arguments into a Parcel and transacts. On the listener's side onTransact checks the token,
 * reads the arguments in the same order and calls the matching method, then writes an empty reply
 * that the proxy checks with readException. Transaction codes 1, 2 and 3 and the descriptor string
 * must match on both sides.
 */
package app.equalizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener the engine calls over Binder: visualizer frames and on/off changes. Each method has a
 * fixed transaction code that StubProxy sends and onTransact dispatches on.
 */
public interface EqualizerCallback extends IInterface {
   /**
    * Server-side base: the listener's process implements the methods, and onTransact turns
    * incoming parcels into calls on them.
    */
   abstract class Stub extends Binder implements EqualizerCallback {
        /**
         * Sender side for a binder from another process; flags 0 makes each transaction two-way,
         * so every call waits until the listener's onTransact has returned.
         */
        private static class StubProxy implements EqualizerCallback {
            private IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onFftData(byte[] data) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    // The token must equal the descriptor that onTransact passes to
                    // enforceInterface, or the receiving side throws instead of calling onFftData.
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerCallback");
                    d.writeByteArray(data);
                    this.remote.transact(1, d, r, 0);
                    // Rethrows on this side an exception the listener reported in the reply; the
                    // finally block recycles both parcels even when transact or this line throws.
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            public void onWaveformData(byte[] data) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerCallback");
                    d.writeByteArray(data);
                    this.remote.transact(2, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            public void onStateChanged(boolean enabled) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerCallback");
                    // A boolean travels as an int, 1 or 0, and onTransact turns any nonzero value
                    // back into true.
                    d.writeInt(enabled ? 1 : 0);
                    this.remote.transact(3, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface
            // returns it, and callers in the same process skip the parcel round trip.
            attachInterface(this, "com.elmeza.equalizer.IEqualizerCallback");
        }

        /**
         * Returns null for a null binder, the listener itself for a binder from this process, and
         * a new StubProxy for any other binder.
         */
        public static EqualizerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.elmeza.equalizer.IEqualizerCallback");
            if (iin == null || !(iin instanceof EqualizerCallback)) {
                return new StubProxy(obj);
            }
            return (EqualizerCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads arguments in the order the proxy wrote them: a byte array for codes 1 and 2, an
         * int for code 3; returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerCallback");
                    onFftData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerCallback");
                    onWaveformData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerCallback");
                    onStateChanged(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    // interface descriptor query
                    reply.writeString("com.elmeza.equalizer.IEqualizerCallback");
                    return true;
                default:
                    // Codes this switch does not know go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A Stub whose methods do nothing, so a listener overrides only what it needs.
     */
    class Adapter extends Stub {
        /**
         * Empty bodies drop the frame or state change, so an Adapter subclass that overrides
         * nothing still answers every transaction with an empty reply.
         */
        public void onFftData(byte[] data) {
        }

        public void onWaveformData(byte[] data) {
        }

        public void onStateChanged(boolean enabled) {
        }
    }

    void onFftData(byte[] data) throws RemoteException;

    void onWaveformData(byte[] data) throws RemoteException;

    void onStateChanged(boolean enabled) throws RemoteException;
}
