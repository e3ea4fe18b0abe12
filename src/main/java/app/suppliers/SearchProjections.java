/*
 * Declares two contact query column lists that are identical except that the second reads
 * display_name_alt where the first reads display_name, so a caller switches name order by picking
 * an array.
 */
package app.suppliers;

public interface SearchProjections {
    static final String[] contactProjection = {
        "_id",
        "display_name", 
        "photo_id",
        "photo_thumb_uri",
        "lookup",
        "sec_primary_name_initial",
        "game_name", 
        "name_tag_type", 
        "server_code", 
        "guild_position", 
        "game_id" 
    };

    /**
     * Column order matches contactProjection position for position, so index-based cursor reads
     * work with either array.
     */
    static final String[] contactProjectionAlt = {
        "_id",
        "display_name_alt", 
        "photo_id",
        "photo_thumb_uri",
        "lookup",
        "sec_primary_name_initial",
        "game_name", 
        "name_tag_type", 
        "server_code", 
        "guild_position", 
        "game_id" 
    };
}
