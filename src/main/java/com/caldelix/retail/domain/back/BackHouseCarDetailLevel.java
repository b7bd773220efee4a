/*
 * Wraps a list of BackHouseCarDetail under the key trailers. The list stays null until it is set
 * or parsed.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackHouseCarDetailLevel {
    private List<BackHouseCarDetail> trailers;

    public List<BackHouseCarDetail> getTrailers() {
        return trailers;
    }

    public void setTrailers(List<BackHouseCarDetail> trailers) {
        this.trailers = trailers;
    }
}
