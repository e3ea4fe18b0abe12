/*
 * Runs one entity-extraction request as a Callable. It keeps only the requested types that the
 * owner has enabled and caps the text at 10000 characters. It then packs text, language, country,
 * base time and hemisphere into a Bundle and calls the getBasicEntity method of a content provider
 * through the owner's ContentResolver. call returns the provider's Bundle, or null when anything
 * in the call throws.
 */
package app.entity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.util.ConstantNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class BasicEntityExtractor implements Callable // general entity
{
    public final ContextComponent owner;
    public final Set types;
    public final String text;
    public final String language;
    public final String country;
    public final long baseTime;
    public final int hemisphere;

    public BasicEntityExtractor(ContextComponent owner, HashSet types, String text, String language, String country, long baseTime)
    {
        this.owner = owner;
        this.types = types;
        this.text = text;
        this.language = language;
        this.country = country;

        // hemisphere 는 항상 1
        this.baseTime = baseTime;
        // ConstantNames.hemisphereName turns this number into the string that is sent.
        this.hemisphere = 1;
    }

    @Override
    public Object call()
    {
        // Fields are copied to locals; text is reassigned below when truncated, which leaves the
        // field unchanged.
        Set types = this.types;
        String text = this.text;
        String language = this.language;
        String country = this.country;
        long baseTime = this.baseTime;
        int hemisphere = this.hemisphere;

        final String tag = "ScsApi@BasicEntityExtractor";

        Bundle result = null;
        try {
            // 사용 가능한 타입 문자열을 추출
            ArrayList<String> typeList = new ArrayList<>();
            for (Object item : types) {
                // Each element must be an EntityType; any other object throws ClassCastException,
                // which the catch turns into a null result.
                EntityType type = (EntityType) item;
                // Seven types have an owner switch, while DATE_TIME, EMAIL_ADDRESS, URL,
                // MAP_ADDRESS and VERIFICATION_CODE always pass. Example: with phoneNumberEnabled
                // false, {PHONE_NUMBER, URL} sends only "URL". An empty list is still sent.
                if (type == EntityType.DATE_TIME_NUMERAL && !owner.dateTimeNumeralEnabled
                    || type == EntityType.DATE_TIME_SEARCH && !owner.dateTimeSearchEnabled
                    || type == EntityType.PHONE_NUMBER && !owner.phoneNumberEnabled
                    || type == EntityType.MAP_ADDRESS_POI && !owner.mapAddressPoiEnabled
                    || type == EntityType.BANK_ACCOUNT && !owner.bankAccountEnabled
                    || type == EntityType.UPI_ID && !owner.upiIdEnabled
                    || type == EntityType.UNIT && !owner.unitEnabled) {
                    continue;
                }
                typeList.add(type.name());
            }

            // 문자열이 10000 자를 넘으면 자름
            int len = text.length();
            // Example: a 12000-character text is cut to its first 10000 characters, and a text of
            // exactly 10000 is sent whole.
            if (len > 10000) {
                String msg = String.format("BasicEntity input length(%d) exceed MAX_VAL(%d), so cut to %d", len, 10000, 10000);
                Log.i(tag, msg);
                text = text.substring(0, 10000);
            }

            // SCS API 요청
            ContentResolver contentResolver = owner.provider.contentResolver;
            Bundle in = new Bundle();
            in.putString("language", language);
            in.putString("country", country);
            in.putStringArrayList("entityTypeList", typeList);
            in.putLong("baseTime", baseTime);
            in.putString("string", text);
            in.putString("hemisphere", ConstantNames.hemisphereName(hemisphere));
            result = contentResolver.call(Uri.parse("content://com.samsung.android.scs.ai.text"), "getBasicEntity", null, in);
        }
        catch (Exception e) {
            // Any failure, a null text or resolver included, is logged, and call returns null.
            Log.e(tag, "Exception :: requestExtract", e);
        }

        return result;
    }
}
