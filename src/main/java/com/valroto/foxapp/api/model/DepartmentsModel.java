/*
 * Payload of getDepartments: a map from each key to its list of strings, grouped as the server
 * sends them.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DepartmentsModel implements Serializable {
    private Map<String,List<String>> departments;
    public Map<String,List<String>> getDepartments() { return departments; }
    public void setDepartments(Map<String,List<String>> departments) { this.departments = departments; }
}
