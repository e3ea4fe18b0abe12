package wb;

/**
 * Stands in for the vendor Material fork's responsive-pane state (obfuscated wb.a_2): the side pane of a
 * com.google.android.material.oneui.responsivepane.ResponsivePaneLayout is either closed (rail width) or opened.
 */
public enum a_2 {
    CLOSED,
    OPENED
}
