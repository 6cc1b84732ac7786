/*
 * Jackson-bound container holding a list of agenda entries and one hca object, each mapped to the
 * JSON key of the same name.
 */
package com.torririx.amplitest.model.agenda;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Result {
    private List<Agenda> agenda;
    private Hca hca;

    /**
     * @return the HCA object
     */
    @JsonProperty("hca")
    public Hca getHca() { return hca; }

    /**
     * Annotating both setter and getter keeps the read and write key identical.
     */
    @JsonProperty("hca")
    public void setHca(Hca value) { this.hca = value; }
    /**
     * List of Agenda
     * @return Agenda list
     */
    @JsonProperty("agenda")
    public List<Agenda> getAgenda() { return agenda; }

    @JsonProperty("agenda")
    public void setAgenda(List<Agenda> value) { this.agenda = value; }

}
