-- Oracle "bac04" (jdbc:oracle:thin:@localhost:1522:bac04) for the stand-in driver: the tables and
-- columns the command-line tools read there, with three candidates (two in centre 131, county B;
-- one in centre 140, county CJ). Load it with the password of the tool to run (README).
CREATE TABLE probe(id_proba NUMBER(10) PRIMARY KEY, cod_proba VARCHAR2(5), tip_proba VARCHAR2(20));
CREATE TABLE discipline(id_disciplina NUMBER(10) PRIMARY KEY, nume_disciplina VARCHAR2(100));
CREATE TABLE tipuri_subiecte(id_tip_subiect NUMBER(10) PRIMARY KEY, nume_tip_subiect VARCHAR2(100), id_proba NUMBER(10), id_disciplina NUMBER(10));
CREATE TABLE centre_log(id_centru NUMBER(10) PRIMARY KEY, cod_sirues VARCHAR2(20), nume_unitate_invatamant VARCHAR2(200),
  localitate VARCHAR2(100), cod_judet VARCHAR2(2), data_upload DATE, numar_candidati NUMBER(10));
CREATE TABLE unitati_invatamant(id_unitate_invatamant NUMBER(10) PRIMARY KEY, cod_sirues NUMBER(10), nume_unitate_invatamant VARCHAR2(200),
  localitate VARCHAR2(100), cod_judet VARCHAR2(2), mediu VARCHAR2(10));
CREATE TABLE centre_examen(id_centru NUMBER(10), id_parent NUMBER(10), nume VARCHAR2(100), id_asociere NUMBER(10));
CREATE TABLE unitati_arondate(id_centru NUMBER(10), id_unitate NUMBER(10));
CREATE TABLE candidat(id VARCHAR2(30) PRIMARY KEY, nume VARCHAR2(50), initiala_tatalui VARCHAR2(5), prenume VARCHAR2(50), cnp VARCHAR2(13),
  id_centru NUMBER(10), id_unitate NUMBER(10),
  rom_scris FLOAT DEFAULT 0, rom_oral FLOAT DEFAULT 0, rom_oral_admis NUMBER(10) DEFAULT 0,
  id_limba_materna NUMBER(10) DEFAULT 0, mat_scris FLOAT DEFAULT 0, mat_oral FLOAT DEFAULT 0, mat_oral_admis NUMBER(10) DEFAULT 0,
  id_limba_moderna NUMBER(10) DEFAULT 0, nota_limba_moderna FLOAT DEFAULT 0, mod_oral_admis NUMBER(10) DEFAULT 0,
  id_proba_d NUMBER(10) DEFAULT 0, nota_proba_d FLOAT DEFAULT 0, id_proba_e NUMBER(10) DEFAULT 0, nota_proba_e FLOAT DEFAULT 0,
  id_proba_f NUMBER(10) DEFAULT 0, nota_proba_f FLOAT DEFAULT 0, media FLOAT DEFAULT 0,
  stare_rom_scris VARCHAR2(30), stare_probad VARCHAR2(30), stare_probae VARCHAR2(30), stare_probaf VARCHAR2(30), stare_rezultat_final VARCHAR2(30));
INSERT INTO probe VALUES(1,'A','Scris'),(2,'C','Scris'),(3,'D','Scris'),(4,'E','Scris'),(6,'F','Scris'),(7,'B','Oral');
INSERT INTO discipline VALUES(1,'Limba romana'),(29,'Limba engleza'),(50,'Limba maghiara'),(60,'Istorie'),(62,'Geografie'),(64,'Biologie');
INSERT INTO tipuri_subiecte VALUES(10,'Engleza',7,29),(20,'Maghiara',2,50),(30,'Istorie',3,60),(40,'Geografie',4,62),(50,'Biologie',6,64);
INSERT INTO centre_log VALUES(131,'1310001','Liceul Centru 131','Bucuresti Sectorul 6','B',DATE '2006-06-20',2);
INSERT INTO centre_log VALUES(140,'1400001','Colegiul Centru 140','Cluj-Napoca','CJ',DATE '2006-06-21',1);
INSERT INTO unitati_invatamant VALUES(501,5010001,'Liceul O''Neil 501','Bucuresti Sectorul 6','B','U');
INSERT INTO unitati_invatamant VALUES(502,5020001,'Liceul 502','Cluj-Napoca','CJ','U');
INSERT INTO centre_examen VALUES(501,0,'Centrul 501',7);
INSERT INTO centre_examen VALUES(502,501,NULL,8);
INSERT INTO unitati_arondate VALUES(7,502);
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,rom_oral,id_limba_moderna,nota_limba_moderna,
  id_proba_d,nota_proba_d,id_proba_e,nota_proba_e,id_proba_f,nota_proba_f,media,stare_rom_scris,stare_probad,stare_probae,stare_probaf,stare_rezultat_final)
  VALUES('UI_0000501_1','Popescu','I','Ana','2880101400011',131,501,8.5,9,10,7,30,9.25,40,0,50,6,7.69,'Prezent','Prezent','Neprezentat','Prezent','Respins');
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,id_limba_moderna,id_limba_materna,
  id_proba_d,id_proba_e,id_proba_f,stare_rezultat_final)
  VALUES('UI_0000501_2','Ionescu','M','Dan','1880202400022',131,501,10,20,30,40,50,NULL);
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,rom_oral,id_limba_moderna,nota_limba_moderna,
  id_proba_d,nota_proba_d,id_proba_e,nota_proba_e,id_proba_f,nota_proba_f,media,stare_rezultat_final)
  VALUES('UI_0000502_1','Kovacs','L','Eva','2880303120033',140,502,8,8,10,9,30,8,40,8,50,8,8.2,'Promovat');
