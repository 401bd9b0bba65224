package com.evtenex.controller;

import com.evtenex.domain.Role;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converts between a role's id, as the role choice of the user page posts it, and the Role that getAllRoles lists.
 */
@Component
public class RoleConverter implements Converter {

	@Autowired
	private EvteNexController evteNexController;

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		for (Role role : evteNexController.getAllRoles()) {
			if (String.valueOf(role.getId()).equals(value)) {
				return role;
			}
		}
		return null;
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		return String.valueOf(((Role) value).getId());
	}

}
