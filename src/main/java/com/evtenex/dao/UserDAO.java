/*
 * Persists and reads user rows and their user_role links through Spring's JdbcTemplate, and reads
 * the role table. saveOrUpdate inserts when the id is 0, keeps the generated key, and writes one
 * user_role row per role. An update replaces those links with the current roles. readUserById
 * loads the user and then its roles, and readAllUsers calls it once per id. Errors are caught and
 * printed, then returned as false or null.
 */
package com.evtenex.dao;

import com.evtenex.domain.Role;
import com.evtenex.domain.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Repository;

@Repository
public class UserDAO {

	private final Log log = LogFactory.getLog(UserDAO.class);

	private JdbcTemplate jdbcTemplate;

	private SimpleJdbcInsert insertUser;

	public boolean saveOrUpdate(User user) {
		log.debug("try to save user " + user);

		boolean success = false;
		try {
			// With id 0 the user is inserted; the generated id is stored before the role links are
			// written, because they need it.
			if (user.getId() == 0) {
				// The map keys become the columns of the user table through SimpleJdbcInsert.
				Map<String, Object> params = new HashMap<String, Object>( 9 );
				params.put("username", user.getUsername());
				params.put("password", user.getPassword());
				params.put("hiredate", user.getHiredate());
				params.put("active", user.isActive());
				
				user.setId(insertUser.executeAndReturnKey(params).intValue());

				for(Role role : user.getRoles()) {
					jdbcTemplate.update(	"INSERT INTO user_role (user_id, role_id) VALUES (?,?)", 
											new Object[] { user.getId(), role.getId() } );					
				}
								
				success = true;				
				log.debug("user inserted with id " + user.getId());
			} else {
				jdbcTemplate.update(
						"UPDATE user SET username = ? , password = ?, hiredate = ? , active = ?  WHERE id = ?",
						new Object[] { user.getUsername(), user.getPassword(), user.getHiredate(), user.isActive(),
								user.getId()});
					
				// All role links are deleted and then inserted again; for roles changing from {1,
				// 2} to {2, 3}, both old rows are removed and (id, 2) and (id, 3) are added.
				jdbcTemplate.update("DELETE FROM user_role where user_id = ?", new Object[] { user.getId() });
				for(Role role : user.getRoles()) {
					jdbcTemplate.update( "INSERT INTO user_role (user_id, role_id) VALUES (?,?)", new Object[] { user.getId(), role.getId() } );					
				}
				
				success = true;
				log.debug("user updated with id " + user.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}

	/**
	 * Deletes only the user row by id; the result is true whenever the statement runs.
	 */
	public boolean deleteUser(User user) {
		log.debug("try to delete user " + user);

		boolean success = false;
		try {
			jdbcTemplate.update("DELETE FROM user WHERE id = ?", new Object[] { user.getId() });
			success = true;
			log.debug("user deleted successfully");			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Loads the user row with queryForObject, which throws when no row matches and so returns
	 * null, then reads its roles through a subquery on user_role.
	 */
	public User readUserById(int id) {
		log.debug("try to read user by id " + id);

		User result = null;
		List<Role> roles = null;
		try {
			result = jdbcTemplate
					.queryForObject(
							"SELECT id, username, password, hiredate, active FROM user WHERE id = ?",
							new RowMapper<User>() {
								public User mapRow(ResultSet rs, int rownum) throws SQLException {
									User user = new User();
									user.setId(rs.getInt("id"));
									user.setActive(rs.getBoolean("active"));
									user.setUsername(rs.getString("username"));
									user.setPassword(rs.getString("password"));
									user.setHiredate(rs.getDate("hiredate"));
									return user;
								}
							}, new Object[] {id} );
			roles = jdbcTemplate
					.query(
							"SELECT id, name FROM role WHERE id IN (SELECT role_id FROM user_role WHERE user_id = ?)",
							new RowMapper<Role>() {
								public Role mapRow(ResultSet rs, int rownum) throws SQLException {
									Role role = new Role();
									role.setId(rs.getInt("id"));
									role.setName(rs.getString("name"));
									return role;
								}
							}, new Object[] {result.getId()} );
			// The user's own role list is cleared and refilled, so getRoles() must not return
			// null; a user with no links ends with an empty list.
			result.getRoles().clear();
			result.getRoles().addAll(roles);
			log.debug("User read successfully");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * One id query and then two queries per user through readUserById; a user that fails to load
	 * adds a null element.
	 */
	public List<User> readAllUsers() {
		log.debug("try to read all Users");
		
		List<Integer> idsToRead = null;
		List<User> users = new ArrayList<User>();
		try {
			idsToRead = jdbcTemplate.query(
							"SELECT id FROM user ORDER BY id",
							new RowMapper<Integer>() {
								public Integer mapRow(ResultSet rs, int rownum) throws SQLException {
									return rs.getInt("id");
								}
							} );
			for(Integer id : idsToRead) {
				users.add(readUserById(id));
			}
			return users;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Queries the role table on every call; it returns null if the query fails.
	 */
	public List<Role> readAllRoles() {
		log.debug("try to read all Roles");
		List<Role> roles = new ArrayList<Role>();
		try {
			roles = jdbcTemplate.query(
							"SELECT id, name FROM role",
							new RowMapper<Role>() {
								public Role mapRow(ResultSet rs, int rownum) throws SQLException {
									Role role = new Role();
									role.setId(rs.getInt("id"));
									role.setName(rs.getString("name"));
									return role;
								}
							} );

			return roles;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * The insert helper is built here, so inserts work only after this autowired setter has run.
	 */
	@Autowired
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
		insertUser = new SimpleJdbcInsert(jdbcTemplate).withTableName("user")
				.usingGeneratedKeyColumns("id");
	}

}
