/*
 * Mutable span: a string value with its start and end offsets.
 */
package app.entity;

public final class EntitySpan
{
    public int startOffset;
    public int endOffset;
    public String value;
}
