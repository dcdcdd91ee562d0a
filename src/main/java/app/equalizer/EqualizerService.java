/*
 * Carries equalizer and volume calls across a Binder boundary, with each call becoming one
 * numbered transaction on an IBinder. On the calling side, StubProxy writes the interface
 * descriptor and the arguments into a Parcel, sends it with transact, then reads back any
 * exception and the result. On the serving side, Stub.onTransact checks the descriptor, reads the
 * arguments in the same order, calls the abstract method that a subclass supplies, and writes the
 * reply. Stub.asInterface picks between the two: it returns the local object when the binder lives
 * in this process and a proxy otherwise. Both sides must agree on every transaction code and on
 * argument order, since nothing else ties a code to a method.
 */
package app.equalizer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method here is reached remotely through a fixed transaction code handled in
 * Stub.onTransact, and each can throw RemoteException when the call crosses processes.
 */
public interface EqualizerService extends IInterface {
   /**
    * Base class for the serving side: a subclass implements the interface methods, and incoming
    * calls arrive at onTransact, which unpacks them and calls those methods. Being a Binder
    * itself, an instance can be handed to other processes as its own IBinder.
    */
   abstract class Stub extends Binder implements EqualizerService {
        private static class StubProxy implements EqualizerService {
            /**
             * The binder every call is sent through; it is set once in the constructor and also
             * returned by asBinder.
             */
            private IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Code 15, no arguments; returns the single int the server wrote after its
             * no-exception marker.
             */
            public int getMaxVirtualizerStrength() throws RemoteException {
                // Each call takes two pooled parcels, d for the request and r for the reply, and
                // the finally block returns both to the pool even when transact or readException
                // throws.
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    // The descriptor written first is what enforceInterface checks on the serving
                    // side before reading any argument; a different string makes that check throw
                    // instead of running the method.
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    // Flag 0 makes this a two-way call that blocks until the server replies, so r
                    // holds the reply once transact returns.
                    this.remote.transact(15, d, r, 0);
                    // Rethrows here any exception the server recorded in the reply; it must run
                    // before reading the result because the server writes its exception marker
                    // first.
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    // The result is already held in a local, so recycling here does not lose it.
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 12; same shape as the other no-argument getters.
             */
            public int getMaxBassStrength() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(12, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 19. createStringArrayList rebuilds the list the server wrote with
             * writeStringList and yields null if the server sent a null list, so callers can get
             * null as well as an empty list.
             */
            public List<String> getPresetNames() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(19, d, r, 0);
                    r.readException();
                    List<String> result = r.createStringArrayList();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            public int getMaxVolume() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(1, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 20; reads a string list the same way as getPresetNames, including the null
             * case.
             */
            public List<String> getBandFrequencies() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(20, d, r, 0);
                    r.readException();
                    List<String> result = r.createStringArrayList();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 11, no arguments, one int back.
             */
            public int getBassStrength() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(11, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            public boolean isEnabled() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(18, d, r, 0);
                    r.readException();
                    // Booleans travel as ints: case 18 writes 1 for true and 0 for false, and any
                    // non-zero value reads back as true here.
                    boolean result = r.readInt() != 0;
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Arguments go out in declaration order, preset then band, and case 24 reads them back
             * in that same order.
             */
            public int getPresetLevel(int preset, int band) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(preset);
                    d.writeInt(band);
                    // The code 24 reply holds one int after the exception marker.
                    this.remote.transact(24, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 25. The listener crosses as its binder, not as an object; case 25 on the
             * serving side wraps that binder back into an EqualizerCallback.
             */
            public void registerListener(EqualizerCallback listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    // A null listener is sent as a null binder instead of failing here on
                    // asBinder.
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    d.writeStrongBinder(iBinder);
                    this.remote.transact(25, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 6, no arguments, one int back.
             */
            public int getVolume() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(6, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, not this proxy, so passing the result on hands
             * over the real target.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Code 3. Example: setBandLevel(2, -300) writes 2 then -300, and case 3 reads them
             * back as band 2 and level -300.
             */
            public void setBandLevel(int band, int level) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(band);
                    d.writeInt(level);
                    this.remote.transact(3, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 26; the listener is marshalled exactly as in registerListener, with the same
             * null handling.
             */
            public void unregisterListener(EqualizerCallback listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    d.writeStrongBinder(iBinder);
                    this.remote.transact(26, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * setVolume (code 2) and setAudioSession (code 21) are separate transactions. Mixing up
             * their codes would silently run the other method.
             */
            public void setVolume(int volume) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(volume);
                    this.remote.transact(2, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 10, one int argument, no result.
             */
            public void setBassStrength(int strength) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(strength);
                    this.remote.transact(10, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 21, one int argument, no result.
             */
            public void setAudioSession(int sessionId) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(sessionId);
                    this.remote.transact(21, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            public void stepVolume(boolean raise) throws RemoteException {
                // Starts at 0 so that raise=false is sent as 0 and raise=true as 1; case 23 turns
                // any non-zero value back into true.
                int i = 0;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    if (raise) {
                        i = 1;
                    }
                    d.writeInt(i);
                    this.remote.transact(23, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 17, no arguments, one int back.
             */
            public int getPriority() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(17, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 13, one int argument, no result.
             */
            public void setVirtualizerStrength(int strength) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(strength);
                    this.remote.transact(13, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 16, one int argument, no result.
             */
            public void setReverbPreset(int preset) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(preset);
                    this.remote.transact(16, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 14, no arguments, one int back.
             */
            public int getVirtualizerStrength() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(14, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 22, one int argument, no result.
             */
            public void setPriority(int priority) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(priority);
                    this.remote.transact(22, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 4: sends the band index and reads back one int for that band.
             */
            public int getBandLevel(int band) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    d.writeInt(band);
                    this.remote.transact(4, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 5; encodes the flag as 1 or 0, the same way stepVolume does.
             */
            public void setEnabled(boolean enabled) throws RemoteException {
                int i = 0;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    if (enabled) {
                        i = 1;
                    }
                    d.writeInt(i);
                    this.remote.transact(5, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 7; uses the same 1-or-0 encoding of the flag.
             */
            public void setNotificationEnabled(boolean enabled) throws RemoteException {
                int i = 0;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    if (enabled) {
                        i = 1;
                    }
                    d.writeInt(i);
                    this.remote.transact(7, d, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 8, no arguments, one int back.
             */
            public int getMinLevel() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(8, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }

            /**
             * Code 9, no arguments, one int back.
             */
            public int getMaxLevel() throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken("com.elmeza.equalizer.IEqualizerService");
                    this.remote.transact(9, d, r, 0);
                    r.readException();
                    int result = r.readInt();
                    return result;
                } finally {
                    r.recycle();
                    d.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor so that queryLocalInterface on it returns
         * this object; asInterface relies on that to skip the proxy within the same process.
         */
        public Stub() {
            attachInterface(this, "com.elmeza.equalizer.IEqualizerService");
        }

        /**
         * Returns null for a null binder. Returns the binder's local object when one is attached
         * under this descriptor and implements EqualizerService. Otherwise it returns a new
         * StubProxy wrapping the binder.
         */
        public static EqualizerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process this lookup yields null, which leads to the proxy.
            IInterface iin = obj.queryLocalInterface("com.elmeza.equalizer.IEqualizerService");
            if (iin == null || !(iin instanceof EqualizerService)) {
                return new StubProxy(obj);
            }
            // Same-process case: calls go straight to the Stub subclass without any transact or
            // Parcel work.
            return (EqualizerService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code. Each handled case returns true after writing a reply whose layout
         * mirrors what the matching proxy method reads: the no-exception marker first, then the
         * result if there is one.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Scratch values shared across cases; only one case runs per call, so flag starts
            // false each time.
            boolean flag = false;
            // Holds the int result of whichever getter the case calls, not only preset values.
            int currentPreset;
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the request does not start with
                    // this descriptor, so no method runs for a mismatched request.
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getMaxVolume();
                    // Marks a normal return; the proxy's readException consumes this before it
                    // reads the result.
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 2:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setVolume(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // Java evaluates the two readInt calls left to right, so band is read first
                    // and level second, matching the order setBandLevel writes them.
                    setBandLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getBandLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 5:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // Any non-zero int counts as true.
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setEnabled(flag);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getVolume();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 7:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setNotificationEnabled(flag);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getMinLevel();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 9:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getMaxLevel();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 10:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setBassStrength(data.readInt());
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getBassStrength();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 12:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getMaxBassStrength();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 13:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setVirtualizerStrength(data.readInt());
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getVirtualizerStrength();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 15:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getMaxVirtualizerStrength();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 16:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setReverbPreset(data.readInt());
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    currentPreset = getPriority();
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 18:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // The boolean goes out as 1 or 0, which isEnabled on the proxy side reads back
                    // as an int.
                    currentPreset = isEnabled() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 19:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // A list result is written with writeStringList, which also accepts null and
                    // lets the proxy read back null.
                    List<String> _result = getPresetNames();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                case 20:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    List<String> _result2 = getBandFrequencies();
                    reply.writeNoException();
                    reply.writeStringList(_result2);
                    return true;
                case 21:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setAudioSession(data.readInt());
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    setPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    stepVolume(flag);
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // The first read is the preset and the second is the band, in the order
                    // getPresetLevel wrote them.
                    currentPreset = getPresetLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(currentPreset);
                    return true;
                case 25:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // The incoming binder is turned back into a callback through
                    // EqualizerCallback.Stub.asInterface before registerListener sees it.
                    registerListener(app.equalizer.EqualizerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface("com.elmeza.equalizer.IEqualizerService");
                    // Same conversion as case 25, so unregisterListener receives the listener in
                    // the same form registerListener did.
                    unregisterListener(app.equalizer.EqualizerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is Binder's standard descriptor query; it is answered
                // without enforceInterface because the caller is asking which descriptor applies.
                case INTERFACE_TRANSACTION:
                    // interface descriptor query
                    reply.writeString("com.elmeza.equalizer.IEqualizerService");
                    return true;
                default:
                    // Codes not handled above go to Binder.onTransact, which handles its own
                    // system codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Reached through code 6; the reply carries one int.
     */
    int getVolume() throws RemoteException;

    /**
     * Reached through code 24; two int arguments, preset then band, and one int back.
     */
    int getPresetLevel(int preset, int band) throws RemoteException;

    /**
     * Reached through code 20; the reply carries a string list, which may be null.
     */
    List<String> getBandFrequencies() throws RemoteException;

    /**
     * Reached through code 4; one int argument and one int back.
     */
    int getBandLevel(int band) throws RemoteException;

    /**
     * Reached through code 14; the reply carries one int.
     */
    int getVirtualizerStrength() throws RemoteException;

    /**
     * Reached through code 17; the reply carries one int.
     */
    int getPriority() throws RemoteException;

    /**
     * Reached through code 1; the reply carries one int.
     */
    int getMaxVolume() throws RemoteException;

    /**
     * Reached through code 9; the reply carries one int.
     */
    int getMaxLevel() throws RemoteException;

    /**
     * Reached through code 8; the reply carries one int.
     */
    int getMinLevel() throws RemoteException;

    /**
     * Reached through code 11; the reply carries one int.
     */
    int getBassStrength() throws RemoteException;

    /**
     * Reached through code 19; the reply carries a string list, which may be null.
     */
    List<String> getPresetNames() throws RemoteException;

    /**
     * Reached through code 12; the reply carries one int.
     */
    int getMaxBassStrength() throws RemoteException;

    /**
     * Reached through code 15; the reply carries one int.
     */
    int getMaxVirtualizerStrength() throws RemoteException;

    /**
     * Reached through code 18; the result travels as 1 or 0.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Reached through code 25; the callback is sent as its binder, or as a null binder when the
     * callback is null.
     */
    void registerListener(EqualizerCallback equalizerCallback) throws RemoteException;

    /**
     * Reached through code 21; one int argument and no result.
     */
    void setAudioSession(int sessionId) throws RemoteException;

    /**
     * Reached through code 13; one int argument and no result.
     */
    void setVirtualizerStrength(int strength) throws RemoteException;

    /**
     * Reached through code 3; two int arguments, band then level.
     */
    void setBandLevel(int band, int level) throws RemoteException;

    /**
     * Reached through code 10; one int argument and no result.
     */
    void setBassStrength(int strength) throws RemoteException;

    /**
     * Reached through code 23; the flag travels as 1 or 0.
     */
    void stepVolume(boolean raise) throws RemoteException;

    /**
     * Reached through code 7; the flag travels as 1 or 0.
     */
    void setNotificationEnabled(boolean enabled) throws RemoteException;

    /**
     * Reached through code 5; the flag travels as 1 or 0.
     */
    void setEnabled(boolean enabled) throws RemoteException;

    /**
     * Reached through code 2; one int argument and no result.
     */
    void setVolume(int volume) throws RemoteException;

    /**
     * Reached through code 22; one int argument and no result.
     */
    void setPriority(int priority) throws RemoteException;

    /**
     * Reached through code 16; one int argument and no result.
     */
    void setReverbPreset(int preset) throws RemoteException;

    /**
     * Reached through code 26; the callback is marshalled exactly as for registerListener.
     */
    void unregisterListener(EqualizerCallback equalizerCallback) throws RemoteException;
}
