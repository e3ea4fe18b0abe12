/*
 * Disposable that exposes a mutable AccountRepository reference through helper.
 */
package app.util3;

import app.knox.AccountRepository;

import app.lifecycle.Disposable;

final public class AccountHolder implements Disposable
{
    public AccountRepository helper;
}
