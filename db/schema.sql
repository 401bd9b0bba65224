-- schema and seed data of the evtenex database; loading it again keeps what is there
CREATE TABLE IF NOT EXISTS customer (
	id INT AUTO_INCREMENT PRIMARY KEY,
	firstName VARCHAR(100) NOT NULL,
	lastName VARCHAR(100) NOT NULL,
	email VARCHAR(200),
	birthdate DATE,
	active BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS ticket (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(200) NOT NULL,
	info VARCHAR(2000),
	active BOOLEAN NOT NULL DEFAULT TRUE,
	customer_id INT NOT NULL,
	FOREIGN KEY (customer_id) REFERENCES customer (id)
);

CREATE TABLE IF NOT EXISTS user (
	id INT AUTO_INCREMENT PRIMARY KEY,
	username VARCHAR(100) NOT NULL UNIQUE,
	password VARCHAR(100) NOT NULL,
	hiredate DATE,
	active BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS role (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(50) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS user_role (
	user_id INT NOT NULL,
	role_id INT NOT NULL,
	PRIMARY KEY (user_id, role_id),
	FOREIGN KEY (user_id) REFERENCES user (id) ON DELETE CASCADE,
	FOREIGN KEY (role_id) REFERENCES role (id)
);

INSERT IGNORE INTO role (id, name) VALUES (1, 'admin'), (2, 'user');
INSERT IGNORE INTO user (id, username, password, hiredate, active) VALUES
	(1, 'admin', 'admin', '2020-01-15', TRUE),
	(2, 'user', 'user', '2021-06-01', TRUE);
INSERT IGNORE INTO user_role (user_id, role_id) VALUES (1, 1), (1, 2), (2, 2);
INSERT IGNORE INTO customer (id, firstName, lastName, email, birthdate, active) VALUES
	(1, 'Anna', 'Berger', 'anna.berger@example.com', '1985-03-12', TRUE),
	(2, 'Jonas', 'Keller', 'jonas.keller@example.com', '1979-11-02', TRUE),
	(3, 'Mira', 'Schulz', 'mira.schulz@example.com', '1992-07-24', TRUE);
