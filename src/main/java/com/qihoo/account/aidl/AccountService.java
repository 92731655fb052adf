/*
 * Carries six account calls across a Binder boundary, each taking strings and ints plus a string
 * array used as an output buffer, and each returning an int. A client turns an IBinder into this
 * interface through the stub's asInterface, which gives a proxy when the object lives in another
 * process. The proxy writes the arguments into a Parcel and sends them under a fixed transaction
 * code. On the service side, onTransact reads the same fields in the same order, calls the
 * matching method implemented by a subclass, and writes back the int result followed by the filled
 * array. Proxy and stub must agree on codes, field order and the descriptor string.
 */
package com.qihoo.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method returns an int computed by the service and passes further results back through its
 * trailing String array. The caller chooses the array's length, and only that length is sent, not
 * the entries it holds on entry.
 */
public interface AccountService extends IInterface{
    int verifyAccountSession(String packageName, String username, String usertype, int appid, String comments, String signature, String[] array) throws RemoteException;

    int registerAccount(String packageName, String username, String usertype, int appid, String password, String extension, String[] array) throws RemoteException;

    int fetchAccountData(String packageName, String username, String param, String[] array) throws RemoteException;

    int queryAccountState(String packageName, String username, int userid, String[] array) throws RemoteException;

    int requestToken(String packageName, String username, String param, String comments, String[] arrayList) throws RemoteException;

    int loginAccount(String packageName, String username, String usertype, int appid, String password, String comments, String extension, String[] array) throws RemoteException;

    /**
     * Base class for the service side: a subclass implements the six methods, and this class turns
     * incoming transactions into calls on them.
     */
    public static abstract class AccountServiceStub extends Binder implements AccountService {

        /**
         * A null binder yields null. When queryLocalInterface finds an object that is registered
         * under the descriptor and implements this interface, the caller is in the same process
         * and gets that object directly, so calls skip parceling. Otherwise every call goes
         * through an AccountServiceProxy wrapping the binder.
         */
        public static AccountService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.qihoo.accountcenter.aidl.IAccountService");
                return (AccountService) (localInterface != null && localInterface instanceof AccountService ? (AccountService) localInterface : new AccountServiceProxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int intValue;
            // Starts null on every call and stays null when the sender wrote -1 for a null array,
            // so the implementation then receives null.
            String[] array = null;
            int result;
            String first;
            String second;
            String third;
            String fourth;
            String fifth;
            String sixth;
            int arrayLength;
            switch (code) {
                case 1:
                    // Rejects the parcel when its interface token differs from this descriptor,
                    // before any field is read.
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    intValue = data.readInt();
                    fourth = data.readString();
                    fifth = data.readString();
                    // Read last because the proxy writes the array length after every other
                    // argument.
                    arrayLength = data.readInt();
                    // A non-negative length produces an empty array of that size for the
                    // implementation to fill. For example, a caller array of length 2 arrives here
                    // as 2 and becomes new String[2] holding two nulls.
                    if (arrayLength >= 0)
                        array = new String[arrayLength];
                    result = this.verifyAccountSession(first, second, third, intValue, fourth, fifth, array);
                    // The reply layout is the no-exception marker, then the result int, then the
                    // array, and the proxy reads them in that order.
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Sends back whatever the implementation stored in the array, or a null-array
                    // marker if array stayed null.
                    reply.writeStringArray(array);
                    return true;
                case 2:
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    intValue = data.readInt();
                    fourth = data.readString();
                    fifth = data.readString();
                    arrayLength = data.readInt();
                    if (arrayLength >= 0)
                        array = new String[arrayLength];
                    result = this.registerAccount(first, second, third, intValue, fourth, fifth, array);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(array);
                    return true;
                case 3:
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    // This call has no int argument, so the int read here is the array length
                    // itself.
                    intValue = data.readInt();
                    if (intValue >= 0)
                        array = new String[intValue];
                    result = this.fetchAccountData(first, second, third, array);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(array);
                    return true;
                case 4:
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    // Here the int parameter comes before the array length, so two ints are read
                    // back to back.
                    intValue = data.readInt();
                    arrayLength = data.readInt();
                    if (arrayLength >= 0)
                        array = new String[arrayLength];
                    result = this.queryAccountState(first, second, intValue, array);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(array);
                    return true;
                case 5:
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    fourth = data.readString();
                    // As in code 3, the only int read is the array length.
                    intValue = data.readInt();
                    if (intValue >= 0)
                        array = new String[intValue];
                    result = this.requestToken(first, second, third, fourth, array);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(array);
                    return true;
                case 6:
                    data.enforceInterface("com.qihoo.accountcenter.aidl.IAccountService");
                    first = data.readString();
                    second = data.readString();
                    third = data.readString();
                    intValue = data.readInt();
                    fourth = data.readString();
                    fifth = data.readString();
                    sixth = data.readString();
                    arrayLength = data.readInt();
                    if (arrayLength >= 0)
                        array = new String[arrayLength];
                    result = this.loginAccount(first, second, third, intValue, fourth, fifth, sixth, array);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeStringArray(array);
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION, which asks the binder for its
                // descriptor. The reply carries only that string, without the no-exception header.
                case 1598968902:
                    reply.writeString("com.qihoo.accountcenter.aidl.IAccountService");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class AccountServiceProxy implements AccountService {
            /**
             * The remote binder that all calls are sent through, also returned by asBinder.
             */
            private IBinder remote;

            AccountServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int verifyAccountSession(String packageName, String username, String usertype, int appid, String comments, String signature, String[] array) throws RemoteException {
                // Parcels come from a shared pool and are handed back in the finally block, so
                // they must not be touched after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    // Written first so that the stub's enforceInterface check accepts the parcel.
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    data.writeString(usertype);
                    data.writeInt(appid);
                    data.writeString(comments);
                    data.writeString(signature);
                    // Only the length crosses the wire, not the contents. A value of -1 marks a
                    // null array, so the stub passes null on to the implementation.
                    if (array == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(array.length);
                    }

                    // Flags 0 makes the call synchronous: it blocks until the service has written
                    // its reply. Code 1 selects verifyAccountSession in onTransact.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception that the service wrote into the reply
                    // instead of a result.
                    reply.readException();
                    result = reply.readInt();
                    // Copies the returned strings into the caller's own array, so results appear
                    // in the array that was passed in. The lengths match because the stub sized
                    // its array from the length sent above.
                    reply.readStringArray(array);
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // released on every path.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int registerAccount(String packageName, String username, String usertype, int appid, String password, String extension, String[] array) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    data.writeString(usertype);
                    data.writeInt(appid);
                    data.writeString(password);
                    data.writeString(extension);
                    if (array == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(array.length);
                    }

                    // Code 2 selects registerAccount, and the argument order above mirrors the
                    // stub's reads for that code.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readStringArray(array);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int fetchAccountData(String packageName, String username, String param, String[] array) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    data.writeString(param);
                    if (array == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(array.length);
                    }

                    // Code 3 selects fetchAccountData, and the length written above is the only
                    // int in this request.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readStringArray(array);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int queryAccountState(String packageName, String username, int userid, String[] array) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    // The user id goes before the array length, matching the two consecutive
                    // readInt calls in case 4.
                    data.writeInt(userid);
                    if (array == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(array.length);
                    }

                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readStringArray(array);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int requestToken(String packageName, String username, String param, String comments, String[] arrayList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    data.writeString(param);
                    data.writeString(comments);
                    if (arrayList == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(arrayList.length);
                    }

                    // Code 5 selects requestToken: four strings, then the length, in the order
                    // case 5 reads them.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readStringArray(arrayList);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public int loginAccount(String packageName, String username, String usertype, int appid, String password, String comments, String extension, String[] array) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
                    data.writeString(packageName);
                    data.writeString(username);
                    data.writeString(usertype);
                    data.writeInt(appid);
                    data.writeString(password);
                    data.writeString(comments);
                    // Three strings follow appid here, one more than in registerAccount, which is
                    // why case 6 reads a sixth string.
                    data.writeString(extension);
                    if (array == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(array.length);
                    }

                    // Code 6 selects loginAccount.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readStringArray(array);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
