/*
 * Pairs a DTO with its Id; only the Id is exposed.
 */
package de.brilaro.android.filepicker;

import std.datasource.DTO;
import std.datasource.abstractions.dao.Id;

public class DTOContainer {
    private final DTO mDTO;
    private final Id mId;

    public DTOContainer(DTO dto, Id id) {
        mDTO = dto;
        mId = id;
    }

    public Id getId() {
        return mId;
    }
}
