-- Oracle "orcl" for the stand-in driver: the tables the orcl tools read (and OracleImporter
-- fills), the sequence seq_asociere and the function BAC_UTIL3 as an H2 alias; four candidates.
-- Load it as bac2004; the users bac and dbuser of the other tools are made here.
CREATE USER bac PASSWORD '<password>' ADMIN;
CREATE USER dbuser PASSWORD '<password>' ADMIN;
CREATE ALIAS BAC_UTIL3 AS $$
Double bacUtil3(Double nota, Double contestatie, Integer finala) {
    // DECODE(finala, 1, contestatie, NVL(nota, 0)): the mark after appeal when the appeal is final
    if (finala != null && finala.intValue() == 1) return contestatie;
    return nota == null ? 0.0 : nota;
} $$;
CREATE SEQUENCE seq_asociere START WITH 100;
CREATE TABLE isj(cod_judet VARCHAR2(2) PRIMARY KEY, nume_isj VARCHAR2(50));
CREATE TABLE probe(id_proba NUMBER(10) PRIMARY KEY, cod_proba VARCHAR2(5), tip_proba VARCHAR2(20));
CREATE TABLE discipline(id_disciplina NUMBER(10) PRIMARY KEY, nume_disciplina VARCHAR2(100));
CREATE TABLE tipuri_subiecte(id_tip_subiect NUMBER(10) PRIMARY KEY, nume_tip_subiect VARCHAR2(100), id_proba NUMBER(10), id_disciplina NUMBER(10));
CREATE TABLE centre_log(id_centru NUMBER(10) PRIMARY KEY, cod_sirues VARCHAR2(20), nume_unitate_invatamant VARCHAR2(200),
  localitate VARCHAR2(100), cod_judet VARCHAR2(2), data_upload DATE, numar_candidati NUMBER(10));
CREATE TABLE unitati_invatamant(id_unitate_invatamant NUMBER(10) PRIMARY KEY, id_parent NUMBER(10), nume_unitate_invatamant VARCHAR2(200),
  judet VARCHAR2(2), cod_sirues VARCHAR2(20), localitate VARCHAR2(100));
CREATE TABLE centre_examen(id_centru NUMBER(10), id_parent NUMBER(10), nume VARCHAR2(100), id_asociere NUMBER(10));
CREATE TABLE candidat(id VARCHAR2(30) PRIMARY KEY, nume VARCHAR2(50), initiala_tatalui VARCHAR2(5), prenume VARCHAR2(50), cnp VARCHAR2(13),
  id_centru NUMBER(10), id_unitate NUMBER(10), promotie_anterioara NUMBER(10) DEFAULT 0,
  rom_scris FLOAT DEFAULT 0, nota_contestatie_romana FLOAT DEFAULT 0, finala_romana NUMBER(10) DEFAULT 0, stare_rom_scris VARCHAR2(30),
  rom_oral FLOAT DEFAULT 0, rom_oral_admis NUMBER(10) DEFAULT 0, stare_rom_oral VARCHAR2(30),
  id_limba_materna NUMBER(10) DEFAULT 0, mat_scris FLOAT DEFAULT 0, nota_contestatie_materna FLOAT DEFAULT 0, finala_materna NUMBER(10) DEFAULT 0,
  stare_mat_scris VARCHAR2(30), mat_oral FLOAT DEFAULT 0, mat_oral_admis NUMBER(10) DEFAULT 0, stare_mat_oral VARCHAR2(30),
  id_limba_moderna NUMBER(10) DEFAULT 0, nota_limba_moderna FLOAT DEFAULT 0, mod_oral_admis NUMBER(10) DEFAULT 0, stare_limba_moderna VARCHAR2(30),
  id_proba_d NUMBER(10) DEFAULT 0, nota_proba_d FLOAT DEFAULT 0, nota_contestatie_probad FLOAT DEFAULT 0, finala_probad NUMBER(10) DEFAULT 0, stare_probad VARCHAR2(30),
  id_proba_e NUMBER(10) DEFAULT 0, nota_proba_e FLOAT DEFAULT 0, nota_contestatie_probae FLOAT DEFAULT 0, finala_probae NUMBER(10) DEFAULT 0, stare_probae VARCHAR2(30),
  id_proba_f NUMBER(10) DEFAULT 0, nota_proba_f FLOAT DEFAULT 0, nota_contestatie_probaf FLOAT DEFAULT 0, finala_probaf NUMBER(10) DEFAULT 0, stare_probaf VARCHAR2(30),
  rec_probaf NUMBER(10) DEFAULT 0, media FLOAT DEFAULT 0, stare_rezultat_final VARCHAR2(30));
INSERT INTO isj VALUES('AB','ISJ Alba'),('B','ISMB'),('CJ','ISJ Cluj');
INSERT INTO probe VALUES(1,'A','Scris'),(2,'C','Scris'),(3,'D','Scris'),(4,'E','Scris'),(6,'F','Scris'),(7,'B','Oral'),(8,'F','Practic');
INSERT INTO discipline VALUES(1,'Limba romana'),(29,'Limba engleza'),(50,'Limba maghiara'),(60,'Istorie'),(62,'Geografie'),(64,'Biologie'),(65,'Logica'),(66,'Desen tehnic');
INSERT INTO tipuri_subiecte VALUES(1,'Romana',1,1),(10,'Engleza',7,29),(20,'Maghiara',2,50),(30,'Istorie',3,60),(40,'Geografie',4,62),
  (50,'Biologie',6,64),(51,'Logica',6,65),(52,'Proiect',8,66);
INSERT INTO centre_log VALUES(131,'1310001','Liceul Centru 131','Bucuresti Sectorul 6','B',DATE '2006-06-20',2);
INSERT INTO centre_log VALUES(140,'1400001','Colegiul Centru 140','Cluj-Napoca','CJ',DATE '2006-06-21',2);
INSERT INTO unitati_invatamant VALUES(501,0,'Liceul 501','B','5010001','Bucuresti'),(502,0,'Liceul 502','CJ','5020001','Cluj-Napoca');
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,id_limba_materna,id_proba_d,id_proba_e,
  id_proba_f,nota_proba_f,nota_contestatie_probaf,finala_probaf,media,stare_rezultat_final)
  VALUES('O1','Popescu','I','Ana','2880101400011',131,501,0,20,30,40,50,6,8,1,6.5,'Respins');
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,id_proba_d,nota_proba_d,id_proba_e,
  id_proba_f,nota_proba_f,media,stare_rezultat_final)
  VALUES('O2','Ionescu','M','Dan','1880202400022',131,501,8,30,9,40,50,9,8.66,'Promovat');
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,id_proba_f,nota_proba_f,nota_contestatie_probaf,finala_probaf)
  VALUES('O3','Kovacs','L','Eva','2880303120033',140,502,7,51,4,5.5,1);
INSERT INTO candidat(id,nume,initiala_tatalui,prenume,cnp,id_centru,id_unitate,rom_scris,id_proba_f,nota_proba_f,rec_probaf)
  VALUES('O4','Szabo','P','Ion','1880404120044',140,502,9,50,10,1);
