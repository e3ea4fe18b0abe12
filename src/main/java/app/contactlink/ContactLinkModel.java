/*
 * Disposable model with no state; dispose does nothing but log.
 */
package app.contactlink;

import app.Logger2;
import core.lifecycle.Disposable;

// 연락처 연동 데이터 모델
public final class ContactLinkModel implements Disposable
{
    @Override
    public void dispose() {
        Logger2.log("ContactLinkModel", "dispose");
    }
}
